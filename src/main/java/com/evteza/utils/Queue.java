/*
 * Adds first-in, first-out behaviour on top of Vector with a capacity limit of 30000 by default.
 * enq appends at the end and throws QueueFullException when the limit would be passed. deq removes
 * from the front and returns null when the queue is empty.
 */
package com.evteza.utils;

import com.evteza.exceptions.QueueFullException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

public class Queue extends Vector<Object> {

	private static final long serialVersionUID = 1L;

	private int capacity = 30000;

	public Queue() {
	}

	public Queue(int capacity) {
		this.capacity = capacity;
	}

	public synchronized void enq(Collection<?> c) {
		// The whole batch is rejected if it doesn't fit, and nothing is added. With capacity 10
		// and size 8, adding 3 throws.
		if (super.size() + c.size() > this.capacity) {
			throw new QueueFullException();
		}
		super.addAll(c);
	}

	public synchronized void enq(Object x) {
		if (isFull()) {
			throw new QueueFullException();
		}
		super.addElement(x);
	}

	public synchronized Object deq() {
		Object o;
		if (isEmpty()) {
			o = null;
		} else {
			o = super.elementAt(0);
			// Removing index 0 shifts every later element down one place.
			super.removeElementAt(0);
		}
		return o;
	}

	/**
	 * Takes items one at a time until count is reached or the queue runs dry. It returns an empty
	 * list when count is zero or negative.
	 */
	public List<?> deq(int count) {
		List<Object> ret = new ArrayList<Object>();

		while (ret.size() < count && !isEmpty()) {
			ret.add(deq());
		}

		return ret;
	}

	public synchronized Object front() {
		return isEmpty() ? null : super.elementAt(0);
	}

	@Override
	public boolean isEmpty() {
		return super.isEmpty();
	}

	public boolean isFull() {
		return super.size() >= capacity;
	}

	@Override
	public synchronized void clear() {
		super.removeAllElements();
	}

	public int search(Object x) {
		return super.indexOf(x);
	}

}
