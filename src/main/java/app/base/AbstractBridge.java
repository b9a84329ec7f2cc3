/*
 * Package-private abstract type joining BridgeBase with BridgeHandle; declares nothing itself.
 */
package app.base;

import app.support.BridgeBase;
import app.support.BridgeHandle;

abstract class AbstractBridge extends BridgeBase implements BridgeHandle {

}
