/*
 * Process-wide holder for the connection listener list and the single recall listener, which
 * RecallMessageTask reads on each recall event.
 */
package com.teldetix.aclib.trans.listener;

import java.util.ArrayList;

public final class ListenerRegistry {

   public static volatile ListenerRegistry instance;

   public final ArrayList<ACConnectionListener> listeners;

   // 撤回消息的监听器
   public ACRecallMessageListener recallMessageListener;

   public ListenerRegistry() {
       if (instance != null) throw new IllegalStateException("Already instantiated");
       new ArrayList<>();
       listeners = new ArrayList<>();
   }

   /**
    * Double-checked locking on the volatile instance creates one registry lazily; the
    * constructor's check throws once an instance exists, so any direct construction after this
    * call fails.
    */
   public static ListenerRegistry getInstance() {
       if (instance == null) {
           synchronized (ListenerRegistry.class) {
               if (instance == null) {
                   instance = new ListenerRegistry();
               }
           }
       }
       return instance;
   }
}
