/*
 * Looks up a string resource through the context held by NativeLibChecker's instance holder and
 * never returns null.
 */
package app.chat;

import com.teldetix.aclib.foundation.utils.ACLogUtil;

public abstract class LocalizedStrings {
   public static String getString(int resId) {
      String ret = null;

      try {
         ret = NativeLibChecker.InstanceHolder.INSTANCE.context.getString(resId);
      } catch (Exception e) {
         ACLogUtil.e("tmessages", e);
      }

      if(ret == null) {
         ret = "LOC_ERR:DecryptMsgFail";
      }

      return ret;
   }
}
