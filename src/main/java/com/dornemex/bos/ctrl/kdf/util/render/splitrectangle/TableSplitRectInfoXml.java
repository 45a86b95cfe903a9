/*
 * Converts a table's diagonal header to and from a dom4j DiagonalHeader element with one Triangle
 * child per region. fromXml reads cell coordinates and optional offset lists into a new
 * TableSplitRectInfo, then applies each Triangle child by its Index. toXml writes the same
 * attributes and a Triangle element for every index below size(). Styles are linked by StyleID:
 * reading resolves IDs through the supplied map, while writing appends each referenced style to
 * the supplied list.
 */
package com.dornemex.bos.ctrl.kdf.util.render.splitrectangle;

import com.dornemex.bos.ctrl.common.util.StringUtil;
import com.dornemex.bos.ctrl.kdf.util.style.Style;

import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.dom4j.Element;
import org.dom4j.tree.DefaultElement;

/**
 * 表格中被斜线分割的矩形与XML元素之间的转换类.
 * <DiagonalHeader Position="1" Row="1" Col="1" Row2="2" Col2="1" RowOffers="0,0">
 * <Triangle Index="0" String="[行政级别]\[公司]" Lean="True" Zoom="True" DrawBack="False">
 * 
 *
 */
public class TableSplitRectInfoXml {

	public static final String DIAGONALHEADER = "DiagonalHeader";

	static final String DH_COL = "Col";
	static final String DH_ROW2 = "Row2";
	static final String DH_COL2 = "Col2";
	static final String ROWOFFERS = "RowOffers";
	static final String COLOFFERS = "ColOffers";
	static final String XOFFERS = "xOffers";
	static final String YOFFERS = "yOffers";
	static final String TRIANGLE = "Triangle";
	static final String LEAN = "Lean";
	static final String ZOOM = "Zoom";
	static final String DRAWBACK = "DrawBack";
	static final String POSITION = "Position";
	static final String LINESTYLE ="LineStyle";
	static final String WEIGHT = "Weight";

	static final String ROW = "Row";

	static final String STYLEID = "StyleID";

	static final String INDEX = "Index";

	static final String DATA_STRING = "String";

	static final String TRUEVALUE = "True";

	static final String FALSEVALUE = "False";

	/**
	 * <DiagonalHeader Position="0" Row="1" Col="1" Row2="2" Col2="1" RowOffers="0,0">
	 *		<Triangle StyleID="5" Index="0" String="." Lean="True" Zoom="True"
			DrawBack="False"/>
		</DiagonalHeader>
	 * @param dhe DiagonalHeader 元素
	 * @param styles 以 StyleID 为键的风格表
	 * @return 解析得到的斜线表头信息
	 */
	public static AbstractTableSplitRectInfo fromXml(Element dhe,Map styles)
	{
		// Position, Row, Col, Row2 and Col2 are required. A missing or non-numeric value makes
		// parsing throw NumberFormatException.
		Integer position=Integer.valueOf(dhe.attributeValue(POSITION));
		int row =Integer.parseInt( dhe.attributeValue(ROW) );
		int col =Integer.parseInt( dhe.attributeValue(DH_COL) );

		int row2 =Integer.parseInt( dhe.attributeValue(DH_ROW2) );
		int col2 =Integer.parseInt( dhe.attributeValue(DH_COL2) );

		// Absent offset lists become empty arrays, matching toXml, which omits null or empty
		// lists.
		int[] rowOffers = new int[0];
		int[] colOffers = new int[0];
		if(dhe.attributeValue(ROWOFFERS)!=null)
		{
			rowOffers=arrayToInt(dhe.attributeValue(ROWOFFERS));
		}
		if(dhe.attributeValue(COLOFFERS)!=null)
		{
			colOffers=arrayToInt(dhe.attributeValue(COLOFFERS));
		}
		TableSplitRectInfo info = new TableSplitRectInfo(row,col, row2, col2, position, rowOffers, colOffers);

		double[] xOffers = new double[0];
		double[] yOffers = new double[0];
		if(dhe.attributeValue(XOFFERS)!=null)
		{
			xOffers=arrayToDouble(dhe.attributeValue(XOFFERS));
		}
		if(dhe.attributeValue(YOFFERS)!=null)
		{
			yOffers=arrayToDouble(dhe.attributeValue(YOFFERS));
		}

		info.setXSplitOffs(xOffers);
		info.setYSplitOffs(yOffers);

		// Triangles not listed keep the defaults that getTriangleInfo(int) creates. An Index at or
		// above size() throws.
		List children = dhe.elements(TRIANGLE);
		int size = children.size();
		for(int i=0;i<size;i++)
		{
			Element triangle=(Element) children.get(i);
			fromTriangle(info,triangle,styles);
		}
		return info;
	}

	private static double[] arrayToDouble(String attributeValue)
	{
		// StringTokenizer skips empty tokens, so "1,,2" yields two values and an empty attribute
		// yields an empty array.
		StringTokenizer strToken =new StringTokenizer(attributeValue,",");
		double[] arrayInts =new double[strToken.countTokens()];
		int i=0;
		while(strToken.hasMoreTokens())
		{
			arrayInts[i]=Double.parseDouble( strToken.nextToken() );
			i++;
		}
		return arrayInts;
	}

	private static int[] arrayToInt(String attributeValue)
	{
		StringTokenizer strToken =new StringTokenizer(attributeValue,",");
		int[] arrayInts =new int[strToken.countTokens()];
		int i=0;
		while(strToken.hasMoreTokens())
		{
			// Integer.parseInt rejects surrounding spaces, so "1, 2" fails with
			// NumberFormatException.
			arrayInts[i]=Integer.parseInt( strToken.nextToken() );
			i++;
		}
		return arrayInts;
	}

	// 将斜线表头转换为 XML 元素
	public static Element toXml(AbstractTableSplitRectInfo dh,List styles)
	{
		Element dhe = new DefaultElement(DIAGONALHEADER);

		dhe.addAttribute(POSITION, dh.getPosition().toString());


		dhe.addAttribute(ROW,
				String.valueOf(dh.getRow()));
		dhe.addAttribute(DH_COL,
				String.valueOf(dh.getCol()));
		dhe.addAttribute(DH_ROW2,
				String.valueOf(dh.getRow2()));
		dhe.addAttribute(DH_COL2,
				String.valueOf(dh.getCol2()));
		int[] rowOffs=dh.getRowOffs();
		// Null or empty lists are left out rather than written as empty attributes.
		if(rowOffs!=null&&rowOffs.length>0)
			dhe.addAttribute(ROWOFFERS, StringUtil.array2String(rowOffs,","));

		int[] colOffs=dh.getColOffs();
		if(colOffs!=null&&colOffs.length>0)
			dhe.addAttribute(COLOFFERS, StringUtil.array2String(colOffs,","));

		double[] xOffs=dh.getXSplitOffs();
		if(xOffs!=null&&xOffs.length>0)
			dhe.addAttribute(XOFFERS, StringUtil.array2String(xOffs,","));

		double[] yOffs=dh.getYSplitOffs();
		if(yOffs!=null&&yOffs.length>0)
			dhe.addAttribute(YOFFERS, StringUtil.array2String(yOffs,","));
		int size = dh.size();
		// Every index gets an element, including triangles never configured, since
		// getTriangleInfo(int) creates them on demand.
		for (int i=0;i<size;i++) {
			buildTraingleInfoElement(dh, i, dhe, styles);
		}

		return dhe;
	}

	private static void fromTriangle(TableSplitRectInfo info, Element triangle,Map styles)
	{
		int index=Integer.parseInt( triangle.attributeValue(INDEX ));
		TriangleInfo tri=info.getTriangleInfo(index);
		String styleID=triangle.attributeValue(STYLEID);
		// A StyleID absent from the map yields null, which is then set as the style.
		if(styleID!=null)
		{
			tri.setStyle((Style)styles.get(styleID));
		}
		tri.setText(triangle.attributeValue(DATA_STRING));
		// Lean, Zoom and DrawBack are required, and a missing one throws NullPointerException.
		// Only the exact, case-sensitive text True sets a flag.
		tri.setLean(triangle.attributeValue(LEAN).equals(TRUEVALUE));
		tri.setAutoZoom(triangle.attributeValue(ZOOM).equals(TRUEVALUE));
		tri.setDrawBackground(triangle.attributeValue(DRAWBACK).equals(TRUEVALUE));
	}

	private static void buildTraingleInfoElement(AbstractTableSplitRectInfo dh,
			int index, Element pElement,List styles)
	{
		// The Triangle element takes its parent's namespace.
		Element te = new DefaultElement(
				TRIANGLE, pElement.getNamespace());

		TriangleInfo ti=dh.getTriangleInfo(index);
		Style ssa=ti.getStyle();
		// Only a non-null, non-empty style is written, as its UID, and handed to the styles list.
		// fromXml looks the same ID up as a string key.
		if(ssa!=null&&!ssa.isEmpty())
		{
			te.addAttribute(STYLEID, ""+ssa.getUID());
			styles.add(ssa);
		}
		te.addAttribute(INDEX, String.valueOf(index));
		te.addAttribute(DATA_STRING,ti.getText()	);
		te.addAttribute(LEAN, ti.isLean() ? TRUEVALUE : FALSEVALUE);
		te.addAttribute(ZOOM, ti.isAutoZoom() ? TRUEVALUE : FALSEVALUE);
		te.addAttribute(DRAWBACK, ti.isDrawBackground() ? TRUEVALUE : FALSEVALUE);
		pElement.add(te);
	}

}
