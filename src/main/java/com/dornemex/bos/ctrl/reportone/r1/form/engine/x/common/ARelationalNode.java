/*
 * Keeps nodes in a dependency graph and recomputes them in dependency order, detecting cycles.
 * setPrepNode and setPostNode link both nodes in both directions. change first marks the node and
 * everything downstream UNSURE. It then ensures nodes so that every UNSURE predecessor is computed
 * before ensureThisNode runs, and successors are visited afterwards. A node is CRITICAL while its
 * predecessors are being resolved, so meeting a CRITICAL predecessor means a cycle, and each node
 * ends back in SURE.
 */
package com.dornemex.bos.ctrl.reportone.r1.form.engine.x.common;

import com.dornemex.bos.ctrl.reportone.r1.form.engine.x.common.exception.CircularReferenceException;
import com.dornemex.bos.ctrl.reportone.r1.form.engine.x.util.ListUtil;

import java.util.ArrayList;
import java.util.List;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

public abstract class ARelationalNode {
	private static final Log log = LogFactory.getLog(ARelationalNode.class);

	//确定状态，计算完结，或者从该点向postNodes方向无影响
	public static final int STATE_SURE = 0;
	//不确定状态，开始递归检测
	public static final int STATE_UNSURE = 1;
	//危险状态，在计算或者递归当中，一旦计算或者递归中又碰到此状态的节点，说明出现循环引用
	public static final int STATE_CRITICAL = 2;
	//自我完成状态，本节点计算完结，但是从该点向postNodes方向可能有影响
	public static final int STATE_SURE_SELF = 3;

	private int state = STATE_SURE;

	//前节点
	private List prepNodes;
	//后节点
	private List postNodes;

	/**
	 * True only until a predecessor is added, since the prep list is never removed.
	 */
	public final boolean isRoot() {
		return prepNodes == null;
	}

	private int getState() {
		return state;
	}

	private void setState(int state) {
		this.state = state;
    }

	public final void setPostNode(ARelationalNode x) {
		putPostNode(x);
		x.putPrepNode(this);
	}

	public final void setPrepNode(ARelationalNode x) {
		putPrepNode(x);
		x.putPostNode(this);
	}

	/**
	 * Returns the most recently added predecessor, or null if there is none.
	 */
	public final ARelationalNode getPrepNode() {
		if (prepNodes == null || prepNodes.size() == 0) return null;
		return (ARelationalNode)prepNodes.get(prepNodes.size() - 1);
	}

	private void putPostNode(ARelationalNode x) {
		if (postNodes == null) {
			postNodes = new ArrayList();
			postNodes.add(x);
		}
		else {
			ListUtil.putItem(postNodes, x);
		}
	}

	private void putPrepNode(ARelationalNode x) {
		if (prepNodes == null) {
			prepNodes = new ArrayList();
			prepNodes.add(x);
		}
		else {
			ListUtil.putItem(prepNodes, x);
		}
	}

	/**
	 * Marks nodes depth-first along postNodes. A successor that is already UNSURE is skipped,
	 * which stops loops and repeat visits. Any state other than SURE or UNSURE throws.
	 */
	private void unsure(Object arg) {
		setState(STATE_UNSURE);
		if (postNodes == null) {
			return;
		}
		ARelationalNode post;
		for (int z = postNodes.size(), i = 0; i < z; i ++) {
			post = (ARelationalNode)postNodes.get(i);
			switch (post.getState()) {
			case STATE_SURE: post.unsure(arg); break;
			case STATE_UNSURE: break;
			default: throw new IllegalStateException();
			}
		}
	}

	/**
	 * SURE and SURE_SELF predecessors are already computed. UNSURE ones are computed now without
	 * going downstream. CRITICAL ones are still open on the current path, which is a cycle.
	 */
	private void ensurePrepNodes(Object arg) {
		ARelationalNode prep;
		for (int z = prepNodes.size(), i = 0; i < z; i ++) {
			prep = (ARelationalNode)prepNodes.get(i);
			switch (prep.getState()) {
			case STATE_SURE: break;
			case STATE_SURE_SELF: break;
			case STATE_UNSURE: ensurePrepNode(prep, arg); break;
			default: throw new CircularReferenceException("Node:" + prep.toString());
			}
		}
	}

	/**
	 * SURE and CRITICAL successors are skipped, and unfinished ones get a full pass.
	 */
	private void ensurePostNodes(Object arg) {
		ARelationalNode post;
		for (int z = postNodes.size(), i = 0; i < z; i ++) {
			post = (ARelationalNode)postNodes.get(i);
			switch (post.getState()) {
			case STATE_UNSURE: ensurePostNode(post, arg); break;
			case STATE_SURE_SELF: ensurePostNode(post, arg); break;
			}
		}
	}

	protected abstract void ensureThisNode(Object arg);

	protected void ensurePrepNode(ARelationalNode prep, Object arg) {
		prep.ensure(false, arg);
	}

	protected void ensurePostNode(ARelationalNode post, Object arg) {
		post.ensure(true, arg);
	}

	/**
	 * When isAll is false, the call comes from a successor that only needs this node's value. The
	 * node is then left SURE_SELF if it has successors, so a later downstream pass still visits
	 * them.
	 */
	private void ensure(boolean isAll, Object arg) {
		switch (getState()) {
		case STATE_UNSURE:
			setState(STATE_CRITICAL);
			if (prepNodes != null) ensurePrepNodes(arg);
			ensureThisNode(arg);
			setState(STATE_SURE_SELF);
			if (!isAll && postNodes == null) setState(STATE_SURE);
			// A full pass falls through into the successor walk.
			if (!isAll) break;
		case STATE_SURE_SELF:
			if (postNodes != null) ensurePostNodes(arg);
			setState(STATE_SURE);
			break;
		}
	}

	/**
	 * Order matters: without the unsure pass, ensure does nothing on a SURE node.
	 */
	public final void change(Object arg) {
		unsure(arg);
		ensure(true, arg);
	}
}
