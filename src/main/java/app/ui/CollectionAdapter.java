/*
 * Shows saved collection items in a RecyclerView and picks a cell view from each item's
 * displayType; each cell then binds its own item. setSelection stores a selection result and
 * rewrites every item's moreModeState from it, so cells read selection state off the items they
 * bind. The list passed in is kept as given. Every element must be a Collection, or the casts
 * fail.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.chat3.CollectionResult;
import app.chat3.Config;

import org.mp.base.core.BaseActivity;
import org.mp.dao.collection.cell.CollectionAudioCell;
import org.mp.dao.collection.cell.CollectionBaseCell;
import org.mp.dao.collection.cell.CollectionFileCell;
import org.mp.dao.collection.cell.CollectionImageCell;
import org.mp.dao.collection.cell.CollectionLinkCell;
import org.mp.dao.collection.cell.CollectionLocationCell;
import org.mp.dao.collection.cell.CollectionTextCell;
import org.mp.dao.collection.cell.CollectionUnKnowCell;
import org.mp.dao.collection.cell.CollectionVideoCell;
import org.mp.foundation.db.greendao.bean.Collection;
import com.teldetix.aclib.foundation.bean.ACMoreMode;

public class CollectionAdapter extends RecyclerView.Adapter {
    private ArrayList items;
    private BaseActivity host;

    private CollectionResult selection;
    public CollectionAdapter(BaseActivity host,ArrayList items){
       this.host=host;
       this.items=items;
    }

    private void applySelection(Collection item){
        // A missing or unsuccessful result turns selection mode off for every item.
        if(selection==null||!selection.success){
            item.moreModeState= ACMoreMode.NO;
        }else if(selection.collection.msgId==item.msgId){
            item.moreModeState= ACMoreMode.SELECTED;
            Config.value++;
        }else{
            item.moreModeState= ACMoreMode.NORMAL;
        }
    }

    public boolean isSelecting(){
        return selection!=null&&selection.success;
    }

    /**
     * Items change in place without notifying the adapter, so the caller must refresh the list for
     * cells to redraw.
     */
    public void setSelection(CollectionResult result){
        selection=result;
        for (Object item: items){
            applySelection((Collection)item);
        }

    }


    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of failing.
        if (items==null) return 0;
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return ((Collection)(items.get(position))).displayType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        View view=viewHolder.itemView;
        // Only CollectionBaseCell views are bound; any other view is left as created.
        if(view instanceof CollectionBaseCell){
           ((CollectionBaseCell)view)
                   .bind((Collection)((items.get(position))),position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        // Types 100 and 103 share the text cell, so an item with displayType 103 gets a
        // CollectionTextCell. Any type not listed, such as 0, gets CollectionUnKnowCell.
        if (viewType== 100) {
            itemView=new CollectionTextCell(host);
        }else if(viewType == 103){
            itemView=new CollectionTextCell(host);
        }else if(viewType == 200){
            itemView=new CollectionImageCell(host);
        }else if(viewType == 300) {
            itemView=new CollectionAudioCell(host);
        }else if(viewType == 400) {
            itemView=new CollectionVideoCell(host);
        }else if(viewType == 1000) {
            itemView=new CollectionLinkCell(host);
        }else if(viewType == 600) {
           itemView= new CollectionFileCell(host);
        }else if(viewType == 500) {
          itemView=new CollectionLocationCell(host);
        }else {
            itemView=new CollectionUnKnowCell(host);
        }
        // Cells are built in code rather than inflated, so they get their layout params here: full
        // width, with height sized to content.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ItemViewHolder(itemView);
    }


    private class ItemViewHolder extends RecyclerView.ViewHolder {

        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }


}
