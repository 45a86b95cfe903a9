/*
 * A report designer element for a dynamic list. It owns one LoopContainer, its only sub-container,
 * and a print bind data source. Children can only be added to or removed from that container, and
 * each added child gets a parent path of this area followed by the container. Setting the area's
 * size seeds or shrinks the container's size. The layout pass stretches fill children to the
 * container's inset size and then lays out nested containers. The class also holds the repeat
 * direction, height adjustment, outer width and blank row flags, and a transpose model that is
 * created when first asked for.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.designer.element.loop;

import com.dornemex.bos.ctrl.kdf.util.style.StyleAttributes;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.data.BindDataSource;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.data.IBind;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.AbstractReportObject;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.ElementPath;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.ICompositeContainer;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.IContainer;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.IElement;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.IReportObject;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.util.ContainerUtil;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.util.Util;
import com.dornemex.bos.ctrl.reportone.r1.print.designer.data.R1PrintBindDataSource;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.Iterator;

import kd.bos.dataentity.resource.ResManager;

public class LoopArea extends AbstractReportObject implements
		ICompositeContainer, IBind {

	private LoopContainer _loopContainer = new LoopContainer();
	private BindDataSource _bindDs = new R1PrintBindDataSource();
	private boolean _isRepeatHorizontal = true;// 是否横向（默认）重复
	private boolean _isAdjustHeight = false;// 是否自适应高度
	private boolean _isUseOutWidth = false;// 是否使用外部宽度
	private boolean _blankRowStrategy = false;// 空数据是否显示空行
	private TransposeDataModel _transposeModel;

	/**
	 * The container starts at -1, which means unsized. On the first call it gets a third of the
	 * area width, so 900 gives 300. After that it only shrinks, when the area becomes narrower
	 * than it, and never grows back.
	 */
	public void setWidthLom(int width) {
		super.setWidthLom(width);
		if (_loopContainer.getWidthLom() < 0) {
			_loopContainer.setWidthLom(width / 3);
		} else if (width < _loopContainer.getWidthLom()) {
			_loopContainer.setWidthLom(width);
		}
	}

	public void setHeightLom(int height) {
		super.setHeightLom(height);
		// This uses the area's own width, so the ratio is only meaningful if setWidthLom ran
		// first.
		if (_loopContainer.getHeightLom() < 0) {
			// Zero height is tested first to avoid dividing by zero. A flat area takes the full
			// height: width 1000 and height 200 gives 5, which is over 3. Otherwise it takes a
			// third: width 300 and height 300 gives 1, so the container gets 100.
			if (height == 0 || (getWidthLom() / height) > 3) {
				_loopContainer.setHeightLom(height);
			} else {
				_loopContainer.setHeightLom(height / 3);
			}
		} else if (height < _loopContainer.getHeightLom()) {
			_loopContainer.setHeightLom(height);
		}
	}

	public String getType() {
		return "LoopArea";
	}

	public String getIdPrefix() {
		return "dynamicList";
	}

	public String getTypePrompt() {
		return ResManager.loadKDString("动态列表", "AbstractCell_13", "bos-print-engine", new Object[0]);
	}

	public LoopContainer getLoopContainer() {
		return _loopContainer;
	}

	public IContainer[] getSubContainers() {
		return new IContainer[] { _loopContainer };
	}

	@Override
	public void addChild(IContainer subElement, IReportObject child) {
		// This is an identity check, so only this area's own container instance is accepted.
		if (subElement != _loopContainer)
			throw new IllegalArgumentException(
					"SubElement must be loop-Container it owned.");

		_loopContainer.addChild(child, null);
		// The path is non-null here because the argument is known to be the owned container.
		ElementPath elementPath = makeElementPath(_loopContainer);
		child.setParent(elementPath);

	}// addChild

	@Override
	public void removeChild(IContainer subElement, IReportObject child) {
		if (subElement != _loopContainer)
			throw new IllegalArgumentException(
					"SubElement must be loop-Container it owned.");

		_loopContainer.removeChild(child);
		// Clearing the parent after removal stops the child from keeping a path into this area.
		child.setParent(null);

	}// removeChild

	@Override
	public int getSubContainerInsetsHeightLom(IContainer subElement) {
		return subElement.getInsetsHeightLom();
	}

	@Override
	public int getSubContainerInsetsWidthLom(IContainer subElement) {
		return subElement.getInsetsWidthLom();
	}

	@Override
	public void layoutAllSubContainer() {
		// The count is checked first so that getChildren does not create an empty list just for
		// this pass.
		if (_loopContainer.getChildrenCount() > 0) {
			Iterator it = _loopContainer.getChildren().iterator();
			while (it.hasNext()) {
				IReportObject ro = (IReportObject) it.next();

				// Fill children are moved to the container origin and sized to its insets, which
				// equal the container's full width and height.
				if (ro.isHorizontalFill()) {
					ro.setXLom(0);
					ro.setWidthLom(getSubContainerInsetsWidthLom(_loopContainer));
				}

				if (ro.isVerticalFill()) {
					ro.setYLom(0);
					ro.setHeightLom(getSubContainerInsetsHeightLom(_loopContainer));
				}

				// IContainer is tested first, so an object that implements both interfaces only
				// gets layout().
				if (ro instanceof IContainer) {
					((IContainer) ro).layout();
				} else if (ro instanceof ICompositeContainer) {
					((ICompositeContainer) ro).layoutAllSubContainer();
				}
			}
		}
	}

	@Override
	public void applySubElementStyle(IElement ele, StyleAttributes sa) {
	}

	@Override
	public IElement[] getAllSubElements() {
		return new IElement[] { _loopContainer };
	}

	@Override
	public IElement[] getSubSubElements(IElement ele) {
		return null;
	}

	@Override
	public IElement[] getViewSubElements() {
		return getAllSubElements();
	}

	@Override
	public Point getRelativePosition(IElement ele) {
		return new Point(0, 0);
	}

	@Override
	public Rectangle getSubElementRectangle(IElement ele) {
		// The ele argument is ignored. The rectangle always starts at 0,0 and has the container
		// size converted from lom to pixels.
		return new Rectangle(0, 0, Util.lom2Pixel(_loopContainer
				.getWidthLom()), Util.lom2Pixel(_loopContainer
				.getHeightLom()));
	}

	@Override
	public boolean isPointInSubElement(IElement ele, Point ptAtPage) {
		// The page point is made relative to this area by subtracting the area's page position.
		// With the area at (100,50), the point (110,60) becomes (10,10). The comparisons are
		// strict, so points on the border count as outside.
		Point ptAtObj = new Point(ptAtPage);
		Point ptThisAtPage = ContainerUtil.getPointAtPage(this);
		ptAtObj.translate(-ptThisAtPage.x, -ptThisAtPage.y);
		Rectangle rect = getSubElementRectangle(ele);
		int right = rect.x + rect.width;
		int bottom = rect.y + rect.height;
		return (ptAtObj.x > rect.x && ptAtObj.x < right && ptAtObj.y > rect.y && ptAtObj.y < bottom);
	}

	@Override
	public ElementPath makeElementPath(IElement ele) {
		// Only the owned container has a path. addChild relies on this when it sets the child's
		// parent.
		if (ele == _loopContainer)
			return new ElementPath(new Object[] { this, ele });
		else
			return null;
	}

	@Override
	public StyleAttributes mixSubElementStyle(IElement ele) {
		return ele.getNotNullSA();
	}

	@Override
	public void afterAdjusted() {
		// Any adjustment of the area reruns the layout so that fill children follow the new
		// container size.
		layoutAllSubContainer();
	}

	@Override
	public IBindDataSource getDataSource() {
		return _bindDs;
	}

	@Override
	public IBindField getBindField() {
		return null;
	}

	@Override
	public IBindField getShowField() {
		return null;
	}

	/**
	 * 设置横向/纵向重复
	 *
	 * @param isHR
	 *            是否横向重复
	 */
	public void setRepeatHorizontal(boolean isHR) {
		_isRepeatHorizontal = isHR;
	}

	/**
	 * 是否横向重复
	 *
	 * @return 是否横向重复
	 */
	public boolean isRepeatHorizontal() {
		return _isRepeatHorizontal;
	}

	/**
	 * 是否自适应高度
	 *
	 * @param isAdjustHeight
	 *            是否自适应高度
	 */
	public void setAdjustHeight(boolean isAdjustHeight) {
		_isAdjustHeight = isAdjustHeight;
	}

	/**
	 * 是否自适应高度
	 *
	 * @return 是否自适应高度
	 */
	public boolean isAdjustHeight() {
		return _isAdjustHeight;
	}

	/**
	 * 设置是否使用动态列表的外部宽度
	 *
	 * @param isUseOutWidth
	 *            是否使用外部宽度
	 */
	public void setUseOutWidth(boolean isUseOutWidth) {
		_isUseOutWidth = isUseOutWidth;
	}

	/**
	 * 是否使用外部宽度
	 *
	 * @return 是否使用外部宽度
	 */
	public boolean isUseOutWidth() {
		return _isUseOutWidth;
	}

	/**
	 * 设置空行策略
	 *
	 * @param blankRowStrategy
	 *            空行策略
	 */
	public void setBlankRowStrategy(boolean blankRowStrategy) {
		_blankRowStrategy = blankRowStrategy;
	}

	/**
	 * 是否为空行策略
	 *
	 * @return 是否为空行策略
	 */
	public boolean isBlankRowStrategy() {
		return _blankRowStrategy;
	}

	public TransposeDataModel getTransposeModel() {
		// The model is created on first access, so callers never get null, even after
		// setTransposeModel(null).
		if (_transposeModel == null) {
			_transposeModel = new TransposeDataModel();
		}
		return _transposeModel;
	}

	public void setTransposeModel(TransposeDataModel model) {
		this._transposeModel = model;
	}

}
