/*
 * A LinkedHashMap that also keeps its own key order list, so entries can be placed and read by
 * position. nextIndex counts the keys in that list, and putAt, appendPut, remove and clear keep
 * the two in step. Iteration still follows LinkedHashMap insertion order, not the list.
 */
package app.util3;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class IndexedLinkedHashMap extends LinkedHashMap {

    private ArrayList keyOrder;
    int nextIndex = 0;

    /**
     * An index at or past the end appends. Otherwise a key already present is first taken out and
     * then inserted at i: with the order a,b,c, putAt(0, c, v) gives c,a,b.
     */
    public Object putAt(int i , Object key, Object value) {
        if(i >= nextIndex)
            return appendPut(key, value);

        if(keyOrder == null ) {
            keyOrder = new ArrayList();
        }
        if(keyOrder.remove(key))
            nextIndex --;
        keyOrder.add(i,key);
        nextIndex ++;
        return super.put(key, value);
    }
    public Object appendPut(Object key, Object value) {
        Object result = super.put(key, value);
        if(keyOrder == null ) {
            keyOrder = new ArrayList();
        }
        if(keyOrder.remove(key))
            nextIndex --;
        keyOrder.add(nextIndex ++,key);
        return result;
    }

    @Override
    public void clear(){
        nextIndex = 0;
        if(keyOrder != null){
            keyOrder.clear();
        }
        super.clear();
    }
    /**
     * A key stored through the inherited put has no position, so this returns -1 for it.
     */
    public int indexOfKey(Object key){
        if(keyOrder == null)
            return -1;
        int index = keyOrder.indexOf(key);
        if(index >= 0 && super.containsKey(key))
            return index;
        return -1;
    }

    /**
     * Returns null before any positioned put; a position outside the order list throws
     * IndexOutOfBoundsException from ArrayList.get.
     */
    public Object get(int i){
        if(keyOrder == null)
            return null;

        return super.get(keyOrder.get(i));
    }

    @Override
    public Object remove(Object key){
        if(keyOrder == null)
            return super.remove(key);
        if(keyOrder.contains(key)){
            keyOrder.remove(key);
            nextIndex -- ;

            return super.remove(key);
        }
        return super.remove(key);
    }
}
