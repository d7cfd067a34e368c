package com.gartanor.iconlink.entity;

import com.gartanor.iconlink.base.BbNode;
import com.gartanor.iconlink.base.BbPoint;
import com.gartanor.iconlink.base.BbWindowConfig;

/**
 * @Description: canvas 항목, 가령 point등의 추상 클래스
 */

abstract public class BbItem extends BbNode {

	protected BbPoint centerPoint; // 원 중심점
	protected BbPoint leftTopPoint; // 사각형 좌측 꼭지점

	/**
	 * 추상 클래스 생성자
	 * 
	 * @param centerPoint 중심점
	 * @param BBW 폭
	 * @param BBH 높이
	 */
	public BbItem(BbPoint centerPoint, float BBW, float BBH) {
		// With a null center nothing is set, so w, h and leftTopPoint keep their defaults and
		// later geometry calls on centerPoint throw.
		if (centerPoint != null) {
			this.centerPoint = centerPoint;
			// w and h are stored scaled while the corner uses the unscaled BBW and BBH, e.g.
			// center 10 with BBW 4 gives a corner at 8 regardless of OFFSET.
			this.w = BbWindowConfig.OFFSET * BBW;
			this.h = BbWindowConfig.OFFSET * BBH;
			BbPoint bp = new BbPoint();
			bp.setX(centerPoint.getBBX() - BBW / 2);
			bp.setY(centerPoint.getBBY() - BBH / 2);
			this.leftTopPoint = bp;
		}
	}

	/**
	 * 원 중심점을 얻어낸다
	 * 
	 * @return (BbPoint) - 원 중심점
	 */
	public BbPoint getCenterPoint() {
		return centerPoint;
	}

	/**
	 * 원 중심점을 설정한다
	 * 
	 * @param centerPoint 원 중심점
	 */
	public void setCenterPoint(BbPoint centerPoint) {
		this.centerPoint = centerPoint;
	}

	/**
	 * 왼쪽 꼭지점을 얻어낸다
	 * 
	 * @return (BbPoint) - 왼쪽 꼭지점
	 */
	public BbPoint getLeftTopPoint() {
		return leftTopPoint;
	}

	/**
	 * 왼쪽 꼭지점을 설정한다
	 * 
	 * @param leftTopPoint 왼쪽 꼭지점
	 */
	public void setLeftTopPoint(BbPoint leftTopPoint) {
		this.leftTopPoint = leftTopPoint;
	}

	/**
	 * BBW 업데이트
	 * 
	 * @param w BBW 새값, BBW 값 변경할때 확장에 사용
	 */
	public void updateW(float w) {
		// The corner is rebuilt from the center after the size changes so the item stays centered
		// on the same point.
		this.setW(w);
		BbPoint bp = new BbPoint();
		bp.setX(centerPoint.getBBX() - this.getBBW() / 2);
		bp.setY(centerPoint.getBBY() - this.getBBH() / 2);
		this.leftTopPoint = bp;
	}

	/**
	 * 지정된 위치가 정사각형 표시 아이템 안에 포함되는지 판단한다
	 * 
	 * @param point 지정된 위치
	 * @return (boolean) - true 포함됨
	 */
	public boolean isPointInside(BbPoint point) {
		// The edges are inclusive, so a point exactly on the border counts as inside; this uses
		// getX/getY while the corner uses the BB coordinates.
		if (point.getX() <= this.centerPoint.getX() + this.w / 2
				&& point.getX() >= this.centerPoint.getX() - this.w / 2
				&& point.getY() <= this.centerPoint.getY() + this.h / 2
				&& point.getY() >= this.centerPoint.getY() - this.h / 2)
			return true;
		return false;
	} // end isPointInside

	/**
	 * 지정 아이템이 현재 아이템과 충돌하는지 여부
	 * 
	 * @param item 아이템과 충돌하는지 여부를 판단
	 * @return (boolean) - true: 충돌, false: 충돌없음
	 */
	public boolean isCollideOtherItem(BbItem item) {
		// Only the other item's center is tested, so overlapping items whose centers lie outside
		// this one are not reported, and the test is not symmetric.
		if (isPointInside(item.getCenterPoint())) {
			return true;
		}
		return false;
	} // end isCollideOtherItem
} // END : class BbItem extends BbNode
