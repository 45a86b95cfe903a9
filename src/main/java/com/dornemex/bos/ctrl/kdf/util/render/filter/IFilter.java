package com.dornemex.bos.ctrl.kdf.util.render.filter;

import java.awt.Image;

/**
 * 用途: 滤镜，可以在图片写入流前对其做处理<br>
 * 线程安全性: 此功能实现者必须保证转换是线程安全的
 */
@FunctionalInterface
public interface IFilter {

	/**
	 * 根据原Image加工产生一个新的Image。
	 * <br>若值为null或获得一个fatal的Image，图片将不会被输出
	 */
	Image filter(final Image src);
}
