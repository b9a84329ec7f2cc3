package concurrency;

import java.util.concurrent.atomic.AtomicReferenceArray;

import kotlin.coroutines.CoroutineContext;

import app.base.d0_2;
import app.base.g0_2;

final class SemaphoreSegment extends d0_2 {
    private final AtomicReferenceArray cells;

    /**
     * Creates a new segment.
     * @param id the identifier of the segment.
     * @param prev the previous segment.
     */
    public SemaphoreSegment(long id, SemaphoreSegment prev, int pointers) {
        super(id, prev, pointers);
        int size;
        // The cell count comes from f_2.h(). r() reads the same source, so the array length and
        // r() agree.
        size = f_2.h();
        this.cells = new AtomicReferenceArray(size);
    }

    public final AtomicReferenceArray getCells() {
        return this.cells;
    }

    @Override
    public int r() {
        int size;
        size = f_2.h();
        return size;
    }

    // Marks the cell at the given index as cancelled.
    @Override
    public void s(int index, Throwable cause, CoroutineContext coroutineContext) {
        g0_2 cancelledMarker;
        AtomicReferenceArray cells = getCells();
        // The cell is overwritten with the cancelled marker before t() runs, so t() sees the
        // updated cell.
        cancelledMarker = f_2.e();
        cells.set(index, cancelledMarker);
        t();
    }

    @Override
    public String toString() {
        // The id alone can repeat across instances, so hashCode() is added to tell printed
        // segments apart.
        return "SemaphoreSegment[id=" + this.c_3 + ", hashCode=" + hashCode() + ']';
    }
}
