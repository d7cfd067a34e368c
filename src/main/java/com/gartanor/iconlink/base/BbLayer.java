/*
 * Groups nodes into one layer that a screen draws and sends touches to as a unit. Nodes are drawn
 * and touched in insertion order, so later nodes paint over earlier ones. A hidden layer does
 * neither, and touches also need the layer's touch flag.
 */
package com.gartanor.iconlink.base;

import android.graphics.Canvas;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 游戏层管理
 * 
 * 
 */
public class BbLayer {
	private List<BbNode> items = new ArrayList<BbNode>();
	private boolean isTouchEnable = false;
	private String key;

	// 层级，3：线条层
	private int level;

	private boolean isHidden = false; // 是否隐藏显示 默认不隐藏

	public boolean isHidden() {
		return isHidden;
	}

	public void setHidden(boolean isHidden) {
		this.isHidden = isHidden;
	}

	public List<BbNode> getItems() {
		return items;
	}

	public void setTouchEnable(boolean isTouchEnable) {
		this.isTouchEnable = isTouchEnable;
	}

	public boolean isTouchEnable() {
		return isTouchEnable;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getLevel() {
		return this.level;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void addItem(BbNode item) {
		items.add(item);
	}

	/**
	 * 消息交给子节点来处理
	 * 
	 */
	public void onTouchEvent(MotionEvent event) {
		try {
			if (isTouchEnable && !isHidden && items != null) {
				Iterator<BbNode> ita = items.iterator();
				BbNode item;
				while (ita.hasNext()) {
					item = ita.next();
					if (item != null && item.isTouchEnable()) {
						// Every enabled node gets the event, and a node's return value does not
						// stop the others.
						item.onTouchEvent(event);
					}
				}
			}
		} catch (Exception e) {
			System.out.println("BBLayer onTouchEvent Exception");
			e.printStackTrace();
		}
	}

	public void draw(Canvas canvas) {
		if (!isHidden) {
			Iterator<BbNode> ita = items.iterator();
			BbNode item;
			while (ita.hasNext()) {
				item = ita.next();
				if (item != null && item.visible) {
					item.draw(canvas);
				}
			}
		}
	}
}
