/*
 * Builds and caches per tenant the print fonts that tenant can use and copies their font files to
 * the local font directory. getFonts reads the tenant's list from a static map and runs initFonts
 * on first use. initFonts loads font records owned by the tenant or marked as shared, with
 * billstatus "B", joins them to their print resources by resource id, builds one PrtFont per
 * distinct name and calls downloadFont for every font except the default. downloadFont reuses an
 * existing file, otherwise takes the bytes from the resource row or the attachment file service
 * and writes them to disk.
 */
package com.dornemex.bos.ctrl.common.util;

import com.dornemex.bos.ctrl.swing.KDFont;

import java.awt.Font;
import java.awt.FontFormatException;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.data.BusinessDataReader;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.fileservice.FileServiceFactory;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;

public class PrintFontUtil
{
    private static final Log log = LogFactory.getLog(PrintFontUtil.class);
    /**
     * Tenant id to its font list; an entry is replaced only when initFonts runs again for that
     * tenant.
     */
    private static Map<String, List<PrtFont>> fontMapping = new HashMap<>();

    public static final String DEF_FONT_NAME = "思源宋体 CN";
    /**
     * Returned by getDefaultFont independently of any tenant list; its rcId stays 0 and ".ttf" is
     * kept as is because it already starts with a dot.
     */
    private static PrtFont defaultFont = new PrtFont("思源宋体 CN", "Source Han Serif CN", ".ttf");

    /**
     * On a miss, initFonts runs for the current tenant and the map is read again.
     */
    public static List<PrtFont> getFonts()
    {
        String tenantId = RequestContext.get().getTenantId();
        List<PrtFont> prtFonts = fontMapping.get(tenantId);
        if (prtFonts == null)
        {
            initFonts();
            prtFonts = fontMapping.get(tenantId);
        }
        return prtFonts;
    }

    public static PrtFont getDefaultFont()
    {
        return defaultFont;
    }


    /**
     * 初始化平台共享字体，和当前租户的字体
     */
    public synchronized static void initFonts()
    {
        String tenantId = RequestContext.get().getTenantId();
        List<PrtFont> fontList = new ArrayList<>(10);

        // step : 1 加载字体表
        QFilter qFilter = new QFilter("tenantid", "=", tenantId);
        qFilter.or(new QFilter("source", "=", "1"));// 平台共享字体
        QFilter[] filters = new QFilter[]{qFilter, new QFilter("billstatus", "=", "B")};
        Map<Object, DynamicObject> fonts = BusinessDataReader.loadFromCache("bos_prt_font", filters);

        // 收集所有字体对应的资源id
        List<Long> rcIds = new ArrayList<>(10);
        for (DynamicObject item : fonts.values())
        {
            // The rcid field is parsed as a long, so a non-numeric value throws
            // NumberFormatException and aborts loading for the tenant.
            rcIds.add(Long.parseLong(item.getString("rcid")));
        }

        // step : 2 加载字体资源
        QFilter[] qFilters = new QFilter[]{new QFilter("id", "in", rcIds)};
        Map<Object, DynamicObject> rcMap = BusinessDataReader.loadFromCache("bos_print_resource", qFilters);

        // step : 3 根据资源表中字体文件名的格式和字体表中字体名称生成字体类
        // 预备一个以 rcId 为key的map
        Map<String, DynamicObject> rcIdMap = fonts.values().stream().collect(Collectors.toMap((item) -> item.getString("rcid"), (item) -> item));
        Set<String> fontSet = new HashSet<>(10);

        for (DynamicObject rcObj : rcMap.values())
        {
            // 注意字体名和后缀的生成规则，不然无法下载文件。对资源表中的文件名做一部分处理
            long rcId = rcObj.getLong("id");
            String fontFileName = rcObj.getString("filename");
            // The suffix keeps its dot, e.g. "MyFont.TTF" gives ".TTF"; a file name without a dot
            // makes lastIndexOf return -1 and substring throw.
            String suffix = fontFileName.substring(fontFileName.lastIndexOf("."));
            // The long id is turned back into a string to match the rcid key, which only works if
            // the stored rcid has no leading zeros or other formatting.
            DynamicObject fontObj = rcIdMap.get(String.valueOf(rcId));
            String name = fontObj.getString("name");
            // When two resources carry the same font name only the first one iterated is kept, so
            // the map's iteration order decides which.
            if (fontSet.contains(name))
            {
                continue;
            }
            fontSet.add(name);

            PrtFont prtFont = new PrtFont();
            prtFont.setFontName(name);
            prtFont.setFontCode(fontObj.getString("number"));
            prtFont.setFileSuffix(suffix);
            prtFont.setRcId(rcId);
            fontList.add(prtFont);

            if (!DEF_FONT_NAME.equals(name))
            {
                downloadFont(prtFont);// 非默认字体,下载文件到本地
            }
        }

        fontMapping.put(tenantId, fontList);
    }

    /**
     * The local name comes from PrtFont.getFontFileName, e.g. code "MyFont" with ".TTF" gives
     * "myfont.ttf" in the KDFont directory. An existing file is returned without checking its
     * content, and the same File is returned on every path, even when nothing was written.
     */
    public static File downloadFont(PrtFont font)
    {
        String fontFilesDir = KDFont.getFontFilesDir();
        String fileName = font.getFontFileName();
        //获取字体文件的绝对路径。
        String fileFullName = fontFilesDir + File.separatorChar + fileName;
        File fontFile = new File(fileFullName);
        if (fontFile.exists())
        {
            return fontFile;
        }

        long rcId = font.getRcId();
        Map<String, Object> rcObj = getRcObj(rcId);
        String url = (String) rcObj.get("url");
        Object data = rcObj.get("data");

        InputStream inputStream = null;
        // Bytes stored in the resource row take priority; the url is used only when the row has no
        // data.
        if (data != null)
        {
            inputStream = new ByteArrayInputStream((byte[]) data);
        }
        else
        {
            if (StringUtils.isNotBlank(url))
            {
                try
                {
                    inputStream = FileServiceFactory.getAttachmentFileService().getInputStream(url);
                }
                catch (Exception e)
                {
                    log.warn(e);
                    return fontFile;
                }
            }
            else
            {
                log.debug(String.format(ResManager.loadKDString("字体“%s”文件被不存在或已经被损坏，请重新删除当前字体。", "PrintFontUtil_0", "bos-print-engine", new Object[0]), font.getFontName()));
                return fontFile;
            }
        }
        try
        {
            try (FileOutputStream fos = new FileOutputStream(fontFile))
            {
                // Copies in 1 KB chunks, flushing after each write.
                byte[] bytes = new byte[1024];
                int index;
                while ((index = inputStream.read(bytes)) != -1)
                {
                    fos.write(bytes, 0, index);
                    fos.flush();
                }
                // Style 0 is Font.TRUETYPE_FONT, so this parses the written file as a TrueType
                // font; a FontFormatException sends control to the catch below, which deletes the
                // file so the exists check does not reuse a broken download.
                Font.createFont(0, fontFile);
                log.debug("打印 ： 已成功将" + fileName + "写入字体目录 :" + fileFullName);
            }
        }
        catch (Exception e)
        {
            log.error("打印 ：将" + fileName + "写入字体目录失败:" + e.getMessage());
            if (e instanceof FontFormatException || e instanceof IOException)
            {
                if (fontFile.exists())
                {
                    fontFile.delete();
                }
            }
        }
        finally
        {
            // The input stream is opened outside the try-with-resources, which manages only the
            // output file, so it has to be closed here.
            if (inputStream != null)
            {
                try
                {
                    inputStream.close();
                }
                catch (IOException e)
                {
                    log.error("字体下载到磁盘关闭流失败", e);
                }
            }
        }
        return fontFile;
    }

    /**
     * Reads furl and fdata for the id from t_svc_printresource on the basedata route into the keys
     * "url" and "data"; no matching row gives null.
     */
    private static Map<String, Object> getRcObj(long rcId)
    {
        String sql = "select furl,fdata from %s where fid=?";
        sql = String.format(sql, "t_svc_printresource");
        Map<String, Object> res = DB.query(DBRoute.basedata, sql, new Object[]{rcId}, (rSet) -> {
            if (rSet.next())
            {
                Map<String, Object> result = new HashMap<>();
                result.put("url", rSet.getString(1));
                result.put("data", rSet.getBytes(2));
                return result;
            }
            return null;
        });
        return res;
    }


}
