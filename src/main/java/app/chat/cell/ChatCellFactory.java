/*
 * Contract for creating a cell View under a parent and binding a typed LMessage to it.
 */
package app.chat.cell;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;

public interface ChatCellFactory {

    View createView(Context context, ViewGroup parent);

    void bindData(int type, LMessage message);
}
