// Stand-in for SuperSLiM's linear section layout (com.tonicartos.superslim.LinearSLM): its id.
package com.tonicartos.superslim;

public class LinearSLM {
    public static final String ID = "linear";
}
