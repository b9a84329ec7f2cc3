package com.teldetix.aclib.business.receivemsg;

import com.teldetix.aclib.business.receivemsg.MsgEventExecutor.BatchProcessListener;
import com.teldetix.aclib.business.receivemsg.MsgEventExecutor.MsgThreadDispatcherImpl;
import com.teldetix.aclib.business.receivemsg.MsgEventExecutor.TokenRunnable;
import com.teldetix.aclib.foundation.monitor.MsgMonitor.GetMsgRecord;
import com.teldetix.aclib.net.MsgHelper;
import com.teldetix.aclib.proto.ACRpcStructure;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Processes a batch of fetched messages: one MsgTokenRunnable per dialog, run through the message
 * thread dispatcher so that the messages of one dialog are handled in order; the listener hears
 * of each dialog's task and of the end of the batch.
 */
final class ProcessNewMsg {

    private static final ProcessNewMsg INSTANCE = new ProcessNewMsg();

    static ProcessNewMsg getInstance() {
        return INSTANCE;
    }

    private ProcessNewMsg() {
    }

    void onProcess(MsgHelper.ReqMsg reqMsg,
                   Map<String, ACRpcStructure.ReferenceDialogMessage> referenceMap,
                   Map<Long, List<ACRpcStructure.DialogMessage>> messagesByDialog,
                   GetMsgRecord getMsgRecord,
                   BatchProcessListener listener,
                   boolean isOffline) {
        List<TokenRunnable> tasks = new ArrayList<>(messagesByDialog.size());
        for (Map.Entry<Long, List<ACRpcStructure.DialogMessage>> entry : messagesByDialog.entrySet()) {
            tasks.add(new MsgTokenRunnable(entry.getKey(), reqMsg, referenceMap, entry.getValue(), getMsgRecord, isOffline));
        }
        MsgThreadDispatcherImpl.getInstance().processMsg(tasks, listener);
    }
}
