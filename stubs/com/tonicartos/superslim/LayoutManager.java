// Stand-in for SuperSLiM's sectioned layout manager (com.tonicartos.superslim.LayoutManager); no
// registry here serves it. Sections are laid out one row after another, as a linear list: each
// item's LayoutParams still say which section layout and section header it belongs to.
package com.tonicartos.superslim;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LayoutManager extends LinearLayoutManager {

    public LayoutManager(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public static class LayoutParams extends RecyclerView.LayoutParams {
        private String slm = LinearSLM.ID;
        private int firstPosition;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            if (source instanceof LayoutParams) {
                slm = ((LayoutParams) source).slm;
                firstPosition = ((LayoutParams) source).firstPosition;
            }
        }

        public static LayoutParams from(ViewGroup.LayoutParams params) {
            return new LayoutParams(params);
        }

        /** The section layout of the item's section: LinearSLM.ID or GridSLM.ID. */
        public void setSlm(String slm) {
            this.slm = slm;
        }

        public String getSlm() {
            return slm;
        }

        /** The adapter position of the header of the item's section. */
        public void setFirstPosition(int firstPosition) {
            this.firstPosition = firstPosition;
        }

        public int getFirstPosition() {
            return firstPosition;
        }
    }
}
