package org.mp.flutter.event

/** Status codes shared with the wallet (Flutter) side. */
class EnumStatus {

    /**
     * A red packet's state for the current user; the ordinal is what the message stores:
     * ZERO not opened yet, ONE all taken, TWO received by this user, THREE expired.
     */
    enum class ReceivedStatus {
        ZERO, ONE, TWO, THREE
    }
}
