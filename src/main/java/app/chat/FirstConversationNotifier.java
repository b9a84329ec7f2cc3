/*
 * Calls onFirstConversation on every listener registered with ACConversationManager. It can be
 * used directly or as an RxJava Consumer.
 */
package app.chat;

import com.teldetix.aclib.client.ACConversationManager;
import com.teldetix.aclib.trans.listener.ACConversationListener;

import io.reactivex.functions.Consumer;

import java.util.List;

public final class FirstConversationNotifier implements Consumer {
   public static void notifyFirstConversation() {
      ACConversationManager.getInstance().getConversationListeners()
              .forEach(ACConversationListener::onFirstConversation);
   }

   @Override
   public final void accept(Object object) {
      // Throws ClassCastException if the value is not a List. The list's contents never reach the
      // listeners.
      List conversations = (List)object;
      notifyFirstConversation();
   }

}
