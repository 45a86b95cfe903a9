/*
 * Turns Serializable objects into Base64 text through Java serialization and back, logging
 * failures and returning null instead of throwing, and offers a null-tolerant equality test.
 */
package com.dornemex.bos.ctrl.common.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import kd.bos.ksql.util.Base64;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

public class ObjectUtil {
   private static final Log log = LogFactory.getLog(ObjectUtil.class);

   /**
    * Null, non-serializable values and write failures all give null. The stream is closed before
    * the buffer is read so every written byte is flushed into it.
    */
   public static String objectToString(Object obj) {
      if(obj != null && obj instanceof Serializable) {
         ByteArrayOutputStream buffer = new ByteArrayOutputStream();
         try {
            ObjectOutputStream oos = new ObjectOutputStream(buffer);
            oos.writeObject(obj);
            oos.close();
         } catch(IOException e) {
            log.error(e);
            return null;
         }
         return Base64.encodeBytes(buffer.toByteArray());
      }
      return null;
   }

   /**
    * Null or empty text gives null; read and class-lookup failures are logged and also give null,
    * so callers cannot tell them from a stored null.
    */
   public static Object stringToObject(String text) {
      Object obj = null;
      if (text==null || text.equals("")) return null;
      ByteArrayInputStream buffer = new ByteArrayInputStream(Base64.decode(text));
      try {
         ObjectInputStream ois = new ObjectInputStream(buffer);
         obj = ois.readObject();
      } catch(IOException e) {
         log.error(e);
      } catch(ClassNotFoundException e) {
         log.error(e);
      }
      return obj;
   }
   
   /**
    * Safely compare two objects.
    */
   public static boolean equals(Object obj1, Object obj2) {
      if (obj1 == obj2) // also null == null
         return true;
      if (obj1 == null || obj2 == null)
         return false;
      return obj1.equals(obj2);
   }
}
