// Stand-in for SuperSLiM's grid section layout (com.tonicartos.superslim.GridSLM): its id and the
// LayoutParams that give a section's column count.
package com.tonicartos.superslim;

import android.view.ViewGroup;

public class GridSLM {
    public static final String ID = "grid";

    public static class LayoutParams extends LayoutManager.LayoutParams {
        private int numColumns = 1;

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            if (source instanceof LayoutParams) {
                numColumns = ((LayoutParams) source).numColumns;
            }
        }

        public static LayoutParams from(ViewGroup.LayoutParams params) {
            return new LayoutParams(params);
        }

        public void setNumColumns(int numColumns) {
            this.numColumns = numColumns;
        }

        public int getNumColumns() {
            return numColumns;
        }
    }
}
