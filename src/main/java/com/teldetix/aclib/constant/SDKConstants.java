/*
 * Groups fixed SDK settings into nested holder classes by area: database, message counts and
 * delays, file size caps, thread pool sizes, UI limits and network timing. Callers read the values
 * as static constants, and the multiplied values are constant expressions folded at compile time.
 */
package com.teldetix.aclib.constant;

public final class SDKConstants {

    /**
     * The private constructor keeps this holder class from being instantiated.
     */
    private SDKConstants() {
    }

    public static final class Database {
        public static final String ENCRYPTED_KEY = "ac-lib";
        public static final int DB_VERSION = 1;
    }

    public static final class Message {
        public static final int MAX_BADGE_COUNT = 99;
        public static final int DEFAULT_MAX_COUNT = 320;
        public static final int DEFAULT_NORMAL_COUNT = 80;
        public static final int DEFAULT_MIN_COUNT = 20;
        public static final int DEFAULT_REQ_LOW_ELAPSED = 2000; // 2s
        public static final int DEFAULT_REQ_NORMAL_ELAPSED = 800; // 800ms

        public static final int MAX_HANDLE_FAIL_RETRY_TIMES = 2;
    }

    public static final class File {
        /**
         * 100 * 1024 * 1024 is evaluated in int as 104,857,600 bytes and then widened to long,
         * which stays well within int range.
         */
        public static final long MAX_FILE_SIZE = 100 * 1024 * 1024;
        public static final long MAX_GIF_FILE_SIZE = 2 * 1024 * 1024;
    }

    public static final class ThreadPool {
        public static final int RECORD_CACHE_SIZE = 20;
        public static final int LIMIT_ARRAY_SIZE = 4;

        public static final int DEFAULT_THREAD_COUNT = 3;

        public static final int EXCLUSIVE_TOKEN_COUNT = 4;
    }

    public static final class UI {
        public static final int MAX_AVATAR_COUNT = 9;
        /**
         * The L suffix is required because ten billion exceeds the int maximum of 2,147,483,647.
         */
        public static final long MIN_GROUP_UIN = 10000000000L;
    }

    public static final class Network {
        /**
         * This value is in seconds, unlike the millisecond timeouts below.
         */
        public static final int PING_OUT_TIME = 60; // 60s
        public static final int PING_COUNTS = 48;
        public static final int CALCULATE_INTERNAL = 4000; // ms
        public static final int NET_CONNECTION_TIMEOUT = 10000; // ms
        public static final long NET_INTERVAL_TIMEOUT = 2000; // ms
        public static final long NET_SEND_TIMEOUT = 10000; // ms
        public static final long NET_AUTH_TIMEOUT = 6000; // ms
        public static final long CONNECT_INTERVAL_TIMEOUT = 1000 * 3; // ms
        public static final long WORK_INTERVAL_TIMEOUT = 1500; // ms
        /**
         * 600000 ms equals 10 minutes.
         */
        public static final long DC_UPDATE_TIME = 600000; // ms
    }
}
