/*
 * Gets image bytes from local files, HTTP(S) URLs or the image file service, and turns bytes into
 * AWT Images. getImage reads a file through getImageByteContent, which rescales it by half with
 * Thumbnailator and re-encodes it as JPEG. makeImage then decodes the bytes through BMPReader or
 * ImageIcon. getImageByUrl picks the network reader or the file-service download by URL scheme.
 * Failures are logged and give an empty array, null or the original bytes, depending on the
 * method.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.common;

import com.dornemex.bos.ctrl.common.util.StreamUtil;
import com.dornemex.bos.ctrl.common.util.StringUtil;
import com.dornemex.bos.ctrl.kdf.util.BMPReader;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import kd.bos.fileservice.FileServiceFactory;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

import net.coobird.thumbnailator.Thumbnails;

import org.apache.http.util.ByteArrayBuffer;

public class ImageUtil {
	
	private static final Log log = LogFactory.getLog(ImageUtil.class);
	
	/*
	 * 获取图片类
	 */
	public static Image getImage(String path) {
		byte[] byteContent = getImageByteContent(path);
		if(byteContent != null){
			return makeImage(byteContent);
		}
		return null;
	}
	
    public static final Image makeImage(byte[] imageData) {
        // The length check guards the two index reads.
        if (imageData.length > 1 && imageData[0] == 66 && imageData[1] == 77) {
			//以"BM"开头的bmp图片
			return BMPReader.loadBitMap(imageData);
        }
        // Every format other than BMP is decoded by ImageIcon.
        return new ImageIcon(imageData).getImage();
    }
    
    /**
     * 压缩图片大小，返回byte[]
     * @param picByte
     * @param accuracy
     * @return
     */
    public static byte[] compressPicByte(byte[] picByte, double accuracy){
		// scale multiplies both dimensions, e.g. 0.5 turns 800x600 into 400x300; the output is
		// JPEG whatever the input format was.
		InputStream in = new ByteArrayInputStream(picByte);
		Thumbnails.Builder<? extends InputStream> builder = Thumbnails.of(in)
				.scale(accuracy);
		try {
			BufferedImage image = builder.asBufferedImage();
			ByteArrayOutputStream boas = new ByteArrayOutputStream();

			// When ImageIO finds no writer it returns false, and the original bytes are returned,
			// as on an IOException.
			if (ImageIO.write(image, "jpg", boas)) {
				return boas.toByteArray();
			}
		} catch (IOException e) {
			log.info("打印-图片压缩失败");
		}
		
		return picByte;
    }
    
    /**
     * 根据指定大小的单位 使用不同的压缩比例  压缩单位 KByte
     * @param size 大小压缩单位 KByte 
     * @return 压缩后对应的gei较压缩倍率
     */
    private static double getAccuracy(long size){
        double accuracy;
        // Thresholds are in KB; e.g. 300 gives 0.8 and 5000 gives 0.2.
        if (size < 100) {
            accuracy = 1d;
        } else if (size < 500) {
            accuracy = 0.8d;
        } else if (size < 1024) {
            accuracy = 0.6d;
        } else if (size < 2048) {
            accuracy = 0.5d;
        } else {
            accuracy = 0.2d;
        }
        return accuracy;
    }
    
    public static byte[] getImageByteContent(String path){
    	// An empty path gives an empty array.
    	if(!StringUtil.isEmptyString(path)){
    		String fileName = path;
			if(path.startsWith("file://")){ //文件路径
				fileName = path.substring(7);
			}
			try (InputStream in = new FileInputStream(new File(fileName))) {
				byte[] byteContent =  null;
				try {
					byteContent = StreamUtil.readInputStream(in);

				} catch (IOException e) {
					log.error(e);
					// A read failure returns an empty array; an open failure such as a missing
					// file is caught below and also ends in an empty array.
					return new byte[0];
				}
				//返回压缩后的图片
				byte[] imageByte = compressPicByte(byteContent, 0.5);
			    return imageByte;
			} catch (Exception e) {
				log.error(e);
			}
    	}

    	return new byte[0];
    }
    
    /**
     * @param imageUrl
     * @return 
     */
	public static byte[] getImageByUrl(String imageUrl) {
		byte[] result = new byte[0];
		double accuracy = 1d;
		// The scheme check is case-sensitive; anything else is treated as a file-service path.
		if (imageUrl.startsWith("http:") || imageUrl.startsWith("https:")) {
			try {
				// readImageFromNet logs its own IO failures and returns null, so the result can be
				// null.
				result = readImageFromNet(imageUrl);
			} catch (IOException e) {
				log.error("打印-无法下载图片 :" + imageUrl + ", 原因: " + e.getCause());
			}
		} else {
			result = download(imageUrl);
		}
		return result;
	}
    /**
     * 获取文件服务中图片的byte[]
     *
     * @return
     */
    private static byte[] download(String imgUrl) {
        //去掉url中携带的v=参数
    	String newImgUrl = imgUrl;
        // Removes the version parameter; the "&v=" check runs second and wins. Example:
        // "a.png?x=1&v=3" becomes "a.png?x=1". A match at index 0 is not removed.
        if(imgUrl.indexOf("?v=")>0){
            newImgUrl = imgUrl.substring(0, imgUrl.indexOf("?v="));
        }
        if(imgUrl.indexOf("&v=")>0){
            newImgUrl = imgUrl.substring(0, imgUrl.indexOf("&v="));
        }
        byte[] byteImage = null;
        try (ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
			// Downloads into memory; on IOException byteImage stays null.
			FileServiceFactory.getImageFileService().download(newImgUrl, bos, null);
			byteImage = bos.toByteArray();
		} catch (IOException e) {
			log.error("打印-无法下载图片.", e);
		}
        return byteImage;
    }
	
	
	public static byte[] readImageFromNet(String fullUrl) throws IOException {
        InputStream in = null;
        BufferedInputStream bis = null;
        byte[] queryResult = null;
        
        try {
            // A bad URL throws MalformedURLException, which is caught below and logged.
            URL url = new URL(fullUrl);

            HttpURLConnection urlConn = (HttpURLConnection) url
                    .openConnection();
            HttpURLConnection httpConn = (HttpURLConnection) urlConn;

            httpConn.setAllowUserInteraction(false);
            httpConn.connect();
            in = httpConn.getInputStream();
            bis = new BufferedInputStream(in);
            ByteArrayBuffer baf = new ByteArrayBuffer(50);
            int read = 0;
            int bufSize = 1024;
            byte[] buffer = new byte[bufSize];
            // Reads in 1024-byte chunks into a growing buffer until read returns -1.
            while (true) {
                read = bis.read(buffer);
                if (read == -1) {
                    break;
                }
                baf.append(buffer, 0, read);
            }

            queryResult = baf.toByteArray();
        } catch (MalformedURLException e) {
        	log.error("DEBUG: ", e);
        } catch (IOException e) {
        	 log.error("DEBUG: ", e);
        } finally {
            // Each stream is closed on its own, so a failure closing one still lets the other
            // close.
            try {
                if (bis != null)
                    bis.close();
            } catch (IOException e) {
            	log.error("io", e);
            }
            
            try {
                if (in != null)
                    in.close();
            } catch (IOException e) {
            	log.error("io", e);
            }
        }
        return queryResult;
    }
    
    /**
     * 是否需要压缩
     * @param imgUrl
     * @return true 是需要压缩；false 是不需要 
     */
    private static boolean needToCompress(String imgUrl){
    	// True unless the path, with version parameters removed, ends in ".gif"; the match is
    	// case-sensitive and any exception gives true. Example: "pic.gif?v=2" gives false.
    	boolean isNeed = true;
    	try{
	    	String newImgUrl = imgUrl;
	    	int index = imgUrl.indexOf("?v=");
	        if(index > 0){
	            newImgUrl = imgUrl.substring(0, index);
	        }
	        index = imgUrl.indexOf("&v=");
	        if(index > 0){
	            newImgUrl = imgUrl.substring(0, index);
	        }
	        if(newImgUrl.contains(".")){
	        	String type = newImgUrl.substring(newImgUrl.lastIndexOf('.'), newImgUrl.length());
	        	if(".gif".equals(type.trim())){
	        		isNeed = false;
	        	}
	        }
    	}catch(Exception e){
    		log.error(e);
    		isNeed = true;
    	}
        
        return isNeed;
    }

}
