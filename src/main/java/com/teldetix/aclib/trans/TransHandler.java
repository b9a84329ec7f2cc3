package com.teldetix.aclib.trans;

import com.teldetix.aclib.bean.ACConversation;

public abstract class TransHandler {


    public abstract void deal(Object object);

    public Task task(Object object) {
        return new Task(object);
    }

    /**
     * Runs deal on the object captured when the task was created.
     */
    public class Task extends DataRunnable {

        public Task(Object data) {
            super(data);
        }

        @Override
        public void run() {
            deal(data);
        }
    }

    /**
     * Returns the code of the single conversation type shared by all given types,
     * or -1 when none are given or group and non-group types are mixed.
     */
    public int getConversationType(ACConversation.ACConversationType... types) {
        // Any type other than GroupChat counts as private, so (Chat, Chat) gives Chat's code and
        // (Chat, GroupChat) gives -1. An empty array leaves both flags false and also gives -1.
        if (types != null) {
            boolean isGroup = false;
            boolean isPri = false;
            for (ACConversation.ACConversationType type : types) {
                if (type == ACConversation.ACConversationType.GroupChat) {
                    isGroup = true;
                } else {
                    isPri = true;
                }
            }

            if (!isGroup && isPri) {
                return ACConversation.ACConversationType.Chat.getCode();
            } else if (isGroup && !isPri) {
                return ACConversation.ACConversationType.GroupChat.getCode();
            }
        }

        return -1;
    }
}
