/*
 * Holds the ordered rows of a header or footer as HeadFootRow objects and keeps them in one list.
 * Rows come in through addRow, setRowList, the copy constructor or readFromXmlNode, and go out
 * through getRowList or the getRows iterator. equals and hashCode both walk the rows in order, so
 * two models match only when their rows match pair by pair. updateOriginText copies each row's
 * current text into its saved origin text.
 */
package com.dornemex.bos.ctrl.kdf.headfootdesigner;

import com.dornemex.bos.ctrl.kdf.util.style.StyleAttributes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import org.dom4j.Element;

public class HeadFootModel implements Serializable{

    private static final long serialVersionUID = -8433577129922977665L;

    /**
     *分隔符号
     **/
    public static final String SEPARATOR = "&|";
    /**
     *页码号
     **/
    public static final String VAR_PAGE = "&[Page]";
    /**
     *总页数
     **/
    public static final String VAR_PAGECOUNT = "&[PageCount]";
    /**
     *日期
     **/
    public static final String VAR_DATE = "&[Date]";
    /**
     *时间
     **/
    public static final String VAR_TIME = "&[Time]";

    /**
     * Holds HeadFootRow objects in display order. setRowList replaces a null argument with a new
     * empty list, so the shown methods never leave this field null.
     */
    private List rowList = new ArrayList();


    public HeadFootModel()
    {
    }

    public HeadFootModel(HeadFootModel model)
    {
        // Each source row goes through the HeadFootRow copy constructor, so the copy gets new row
        // objects in a new list, in the same order.
        ListIterator rows = model.getRows();
        while (rows.hasNext())
        {
            HeadFootRow row = new HeadFootRow((HeadFootRow)rows.next());
            getRowList().add(row);
        }

    }


    /**
      * @return 返回 rowList。
      */
    public List getRowList()
    {
        // Returns the live list, so adding to it works the same as addRow.
        return rowList;
    }
    /**
     * @param rowList 要设置的 rowList。
     */
    public void setRowList(List rowList)
    {
        if(rowList != null)
        {
            // The caller's list is kept as given rather than copied, so later changes the caller
            // makes to it show up in this model.
            this.rowList = rowList;
        }else{
            this.rowList = new ArrayList();
        }
    }

    /**
     * 增加一行
     *
     */
    public void addRow(String theText,StyleAttributes sa)
    {
        HeadFootRow aRow = new HeadFootRow(theText,sa);
        this.rowList.add(aRow);
    }

    /**
     *增加一行
     **/
    public void addRow(String theText)
    {
        HeadFootRow aRow = new HeadFootRow(theText);
        this.rowList.add(aRow);
    }
    /**
     *增加一行
     **/
    public void addRow(HeadFootRow aRow)
    {
        this.rowList.add(aRow);
    }
    /**
     * 返回行集合的迭代器
     *
     */
    public ListIterator getRows()
    {
        // The iterator runs over the live list, so remove or set through it changes the model.
        return rowList.listIterator();
    }

    public int getRowsCount()
    {
        return ((rowList == null) ? 0 : rowList.size());
    }

    public boolean equals(Object o)
    {
        if(o instanceof HeadFootModel){
            HeadFootModel m = (HeadFootModel)o;
            // Models with different row counts are never equal, and two models with no rows are
            // equal.
            if(m.getRowsCount() == this.getRowsCount()){
                ListIterator thisRows = this.getRows();
                ListIterator compareRows = m.getRows();
                // Both counts are equal here, so compareRows runs out at the same time as
                // thisRows.
                while(thisRows.hasNext()){
                    HeadFootRow thisRow = (HeadFootRow)thisRows.next();
                    HeadFootRow compareRow = (HeadFootRow)compareRows.next();
                    if(!thisRow.equals(compareRow)){
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }

    public int hashCode()
    {
        // Uses the same formula as java.util.List.hashCode. For example, rows with hashes 5 and 7
        // give 31*(31*1+5)+7 = 1123, so the order of the rows changes the result.
        int thehashCode = 1;
        ListIterator i  = this.getRows();
        while(i.hasNext()){
            Object obj = i.next();
            thehashCode = 31*thehashCode + (obj==null ? 0 : obj.hashCode());
        }
        return thehashCode;
    }

    /**
     * 从Xml节点中加载HeadFootModel值
     *
     * @param eleModel
     *            节点
     * @return 是否加载成功
     */
    public boolean readFromXmlNode(Element eleModel)
    {
        // The element name must be exactly "HeadFootModel". Otherwise the method returns false and
        // leaves the current rows as they are.
        if(eleModel != null && eleModel.getName().equals("HeadFootModel")){
            ArrayList newList = new ArrayList();
            Iterator rowsIt = eleModel.elements("HeadFootRow").iterator();
            while(rowsIt.hasNext()){
                HeadFootRow row = new HeadFootRow();
                // A row is kept only when its own readFromXmlNode returns true.
                if(row.readFromXmlNode((Element)rowsIt.next())){
                    newList.add(row);
                }
            }
            // When no row was parsed, the existing rows stay and the method returns false, so an
            // empty element cannot clear the model.
            if(newList.size()>0){
                this.setRowList(newList);
                return true;
            }else{
                return false;
            }
        }
        return false;
    }

    /**
     *更新页眉页脚，将页眉页脚还原为由变量组成的形式
     **/
    public void updateOriginText()
    {
        ListIterator it = getRows();
        while(it.hasNext()){
            HeadFootRow row = (HeadFootRow)it.next();
            // Saves the row's current text as its origin text, so a later toString returns this
            // text even after the origin was different.
            row.setOriginText(row.getText());
        }
    }

}
