/*
 * Reads print metadata into a ReportModel whose page is an R1PrintPage. parseModel builds the page
 * from the first PrintFormAp item and the first Footer item, then loadContainer walks the root
 * controls, turns each into a report object through parseObject and attaches it to the page.
 * loadContainer also recurses for nested containers, such as FooterXmlTrans passing a header or
 * footer node with no metadata. parseOthers replaces the page's print info with one read from the
 * metadata.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.designer.model.io;

import com.dornemex.bos.ctrl.kdf.util.style.StyleAttributes;
import com.dornemex.bos.ctrl.reportone.r1.common.R1Exception;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.data.IR1DataManager;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.ICompositeContainer;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.IContainer;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.IReportObject;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.model.IR1Page;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.model.ReportModel;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.model.io.AbstractR1XmlReader;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.model.io.IR1XmlRecursiveReader;
import com.dornemex.bos.ctrl.reportone.r1.print.common.R1PrintInfo;
import com.dornemex.bos.ctrl.reportone.r1.print.designer.data.R1PrintDataManager;
import com.dornemex.bos.ctrl.reportone.r1.print.designer.element.R1PrintPage;
import com.dornemex.bos.ctrl.reportone.r1.print.designer.model.R1PrintModelHelper;

import java.util.Iterator;
import java.util.Optional;
import java.util.stream.Stream;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.metadata.form.PrintFormAp;
import kd.bos.metadata.form.PrintMetadata;
import kd.bos.metadata.print.control.BaseContainer;
import kd.bos.metadata.print.control.BaseControl;
import kd.bos.metadata.print.control.Footer;

public class R1PrintXmlReader extends AbstractR1XmlReader {
    private static final Log log = LogFactory.getLog(R1PrintXmlReader.class);


    @Override
    public IR1Page createPage() {
        // Each new page is a print page of default size 1720 by 2470 with an empty R1PrintInfo
        // already stored, so getPrintInfo finds one even before parseOthers runs.
        IR1Page page = new R1PrintPage();
        page.setWidthLom(1720);
        page.setHeightLom(2470);
        page.setExtendProperty(R1PrintModelHelper.Key_PrintInfo, new R1PrintInfo());
        return page;
    }

    @Override
    public IR1DataManager createDataManager() {
        return new R1PrintDataManager() ;
    }

    //加载单据模型
    @Override
    protected void parseModel(ReportModel model, PrintMetadata meta) throws R1Exception {
        // The page is built fully, children included, before it is set on the model.
        IR1Page page = parsePage(meta);
        model.setPage(page);

        //检查一下页面边距与纸张是否一致
        if(!((R1PrintPage)page).isHeightSyncFromPaper()){
        }
    }
    //处理一下页面的边界，取页尾高度
    private IR1Page parsePage(PrintMetadata meta) throws R1Exception {
        PrintFormAp printFormAp = null;
        // The update clause resets printFormAp to null after each non-matching item, and break
        // skips that reset, so only a found PrintFormAp survives; with none, printFormAp is null
        // and parsePage(PrintFormAp) keeps the default page size.
        for (Iterator it = meta.getItems().iterator(); it.hasNext(); printFormAp = null) {
            BaseControl<?> child = (BaseControl) it.next();
            if ((Object) child instanceof PrintFormAp) {
                printFormAp = (PrintFormAp)(Object)child;
                break;
            }
        }
        IR1Page page = parsePage(printFormAp);

        // Only the first Footer among all metadata items sets the page's footer height; with no
        // Footer the height is left as createPage set it.
        Stream<BaseControl<?>> footerStream = meta.getItems().stream().filter(p -> p instanceof Footer);
        Optional<BaseControl<?>> footerOpt = footerStream.findFirst();
        if (footerOpt.isPresent()) {
            page.setFooterHeight(parseToInt(footerOpt.get().getHeight().toString()));
        }
        // Passing meta makes loadContainer iterate the root items, and the null composite
        // container makes each parsed child a direct child of the page.
        loadContainer(this, null,null, page, meta);
        return page;
    }
    //加载一些其他数据，主要是一些打印设计相关信息的读取
    @Override
    protected void parseOthers(ReportModel model, PrintMetadata meta) throws R1Exception {
        R1PrintInfo info = R1PrintInfo.readFromMeta(meta);
        R1PrintModelHelper.setPrintInfo(model, info);
    }

    /**
     * 递归加载
     * 若是meta为空,node不能为空
     * @param r1Reader      读取器
     * @param node          子节点
     * @param compositeContainer 组合容器
     * @param container     容器
     * @param meta          根目录
     * @throws R1Exception
     */
    @Override
    public void loadContainer(IR1XmlRecursiveReader r1Reader, BaseContainer<?> node, ICompositeContainer compositeContainer,
                              IContainer container , PrintMetadata meta) throws R1Exception {
        // Precondition: when meta is null, node must not be null, because its children are then
        // the items iterated.
        Iterator it =null;
        if(meta != null){
            it = meta.getRootItems().iterator();
        }else{
            it = node.get().iterator();
        }

        while(it.hasNext()) {
            BaseControl<?> child = (BaseControl<?>)it.next();
            // parseObject may return null, for example when no translator takes the control; such
            // controls are skipped and not added.
            IReportObject ro = this.parseObject(r1Reader, child, this.getStyleCache(),meta);
            if (ro != null){
                // Without a composite container the child goes straight into the container;
                // otherwise the composite container decides where it is placed inside that
                // container.
                if(null==compositeContainer){
                    container.addChild(ro,null);
                }else{
                    compositeContainer.addChild(container, ro);
                }
            }
        }

    }

    private IR1Page parsePage(PrintFormAp pageAp) {
        R1PrintPage page = (R1PrintPage)createPage();
        if (pageAp != null) {
            page.setId(pageAp.getId());
            // Page content size is the paper size minus margins, for example width 2100 with left
            // and right margins of 100 gives 1900, and the height works the same with top and
            // bottom margins.
            int width = parseToInt(pageAp.getWidth().toString()) - parseToInt(pageAp.getMarginLeft().toString()) - parseToInt(pageAp.getMarginRight().toString());
            int height = parseToInt(pageAp.getHeight().toString()) - parseToInt(pageAp.getMarginTop().toString()) - parseToInt(pageAp.getMarginBottom().toString());
            page.setWidthLom(width);
            page.setHeightLom(height);
            // The page style is taken from the style cache entry under key "0" when present;
            // otherwise the page keeps its default style.
            String styleKey = "0";
            StyleAttributes sa = this.getStyleCache().getStyle(styleKey);
            if (sa != null) {
                page.setStyleAttribute(sa);
            }
        }
        return page;
    }
}
