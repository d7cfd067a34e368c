/*
 * Base scene that holds a level-ordered list of layers and looks up line layers, which are level 3
 * and hold a line item first. Each change and lookup locks the layer list. Lookups also drop
 * finished lines, meaning those with a positive removal marker and fewer than two boxes.
 */
package com.gartanor.iconlink.base;

import com.gartanor.iconlink.entity.impl.BbLineItem;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Vector;

/**
 * 场景基类
 * 
 */
public abstract class BbScreen {
	private Vector<BbLayer> layers = new Vector<BbLayer>();
	private LevelComparator comp = new LevelComparator();

	public Vector<BbLayer> getLayers() {
		synchronized (layers) {
			return layers;
		}
	}

	public void addLayer(BbLayer layer) {
		synchronized (layers) {
			layers.add(layer);
			if (layers.size() >= 2) {
				// The sort is stable, so layers on the same level keep the order they were added
				// in.
				Collections.sort(layers, comp);
			}
			System.out.println("------layers = " + layers.size());
		}
	}

	/**
	 * The draw loop calls this with the milliseconds since the last call while timed running is
	 * on.
	 */
	public abstract void runBbTimer(long pastTime);

	/**
	 * 删除所有层
	 */
	public void removeAll() {
		synchronized (layers) {
			layers.clear();
		}
	}

	/**
	 * 删除所有线条层
	 */
	public void removeAllLines() {
		synchronized (layers) {
			Iterator<BbLayer> ita = layers.iterator();
			BbLayer layer;
			while (ita.hasNext()) {
				layer = ita.next();
				if (layer.getLevel() == 3) {
					ita.remove();
				}
			}
		}
	}

	/**
	 * 根据key 查找线
	 */
	public BbLineItem getLineByKey(String key) {
		// Every level-3 layer must have a non-null key and a line item at index 0, or this lookup
		// throws.
		if (key != null) {
			synchronized (layers) {
				BbLineItem line;
				Iterator<BbLayer> ita = layers.iterator();
				BbLayer layer;
				while (ita.hasNext()) {
					layer = ita.next();
					if (layer.getLevel() == 3 && layer.getKey().equals(key)) {
						line = (BbLineItem) layer.getItems().get(0);
						if (line.getRemoveEnd() > 0
								&& line.getBoxStack().size() < 2) {
							ita.remove();
							continue;
						}
						return line;
					}
				}
			}
		}
		return null;
	}

	/**
	 * 查找首字符与key相同但key不同的线
	 */
	public BbLineItem getLineBySubKey(String key) {
		if (key != null) {
			synchronized (layers) {
				BbLineItem line;
				Iterator<BbLayer> ita = layers.iterator();
				BbLayer layer;
				while (ita.hasNext()) {
					layer = ita.next();
					if (layer.getLevel() == 3
							&& !layer.getKey().equals(key)
							&& layer.getKey().startsWith(key.substring(0, 1))) {
						line = (BbLineItem) layer.getItems().get(0);
						if (line.getRemoveEnd() > 0
								&& line.getBoxStack().size() < 2) {
							ita.remove();
							continue;
						}
						return line;
					}
				}
			}
		}
		return null;
	}

	public class LevelComparator implements Comparator<BbLayer> {
		@Override
		public int compare(BbLayer o1, BbLayer o2) {
			// Orders by level, lowest first.
			if (o1.getLevel() <= o2.getLevel()) {
				if (o1.getLevel() < o2.getLevel()) {
					return -1;
				} else {
					return 0;
				}
			}
			return 1;
		}
	}
}
