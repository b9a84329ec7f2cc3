/*
 * Wraps a LinkedList as a first-in-first-out Queue whose offer keeps at most six elements by
 * evicting the head before appending. Every other Queue method forwards straight to the list. add
 * and addAll skip the eviction, so only offer holds the size at capacity. Nothing is synchronized,
 * so sharing across threads needs outside locking.
 */
package app.chat;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

public final class BoundedQueue implements Queue {
   /**
    * Fixed at 6 by the only constructor and read only by offer.
    */
   public final int capacity;
   /**
    * Holds all elements in insertion order, head first.
    */
   public final LinkedList delegate;


   public BoundedQueue() {
      this.capacity = 6;
      this.delegate = new LinkedList();
   }

   @Override
   public final boolean add(Object element) {
      return this.delegate.add(element);
   }

   @Override
   public final boolean addAll(Collection collection) {
      return this.delegate.addAll(collection);
   }

   @Override
   public final void clear() {
      this.delegate.clear();
   }

   @Override
   public final boolean contains(Object element) {
      return this.delegate.contains(element);
   }

   @Override
   public final boolean containsAll(Collection collection) {
      return this.delegate.containsAll(collection);
   }

   @Override
   public final Object element() {
      return this.delegate.element();
   }

   @Override
   public final boolean isEmpty() {
      // Checks the delegate's size, so this agrees with size() == 0.
      return this.delegate.size() == 0;
   }

   @Override
   public final Iterator iterator() {
      return this.delegate.iterator();
   }

   // 超出容量时先丢弃最早的元素
   @Override
   public final boolean offer(Object o) {
      // With capacity 6 and six elements held, offering a seventh polls the head first, then
      // appends, so size stays 6. The check uses >=, so a list already over capacity through add
      // loses only one head per offer.
      if(this.delegate.size() >= this.capacity) {
         this.delegate.poll();
      }

      return this.delegate.offer(o);
   }

   @Override
   public final Object peek() {
      return this.delegate.peek();
   }

   @Override
   public final Object poll() {
      return this.delegate.poll();
   }

   @Override
   public final Object remove() {
      return this.delegate.remove();
   }

   @Override
   public final boolean removeAll(Collection collection) {
      return this.delegate.removeAll(collection);
   }

   @Override
   public final boolean retainAll(Collection collection) {
      return this.delegate.retainAll(collection);
   }

   @Override
   public final int size() {
      return this.delegate.size();
   }

   @Override
   public final Object[] toArray() {
      return this.delegate.toArray();
   }

   @Override
   public final boolean remove(Object element) {
      return this.delegate.remove(element);
   }

   @Override
   public final Object[] toArray(Object[] array) {
      return this.delegate.toArray(array);
   }
}
