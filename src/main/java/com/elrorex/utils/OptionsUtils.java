/*
 * Loads two JSON text files from the root of external storage into static strings and turns them
 * into lists of Choice, ChoicePinyin and Question objects for pickers and label lookups. The
 * options string is one JSON object keyed by numeric strings, each holding a "choices" object.
 * Each getter re-parses the whole string with Gson, picks one key and maps its entries, and some
 * getters put a fixed catch-all entry first. Trees under keys "7" and "8" are stored flat, and
 * levels are chosen by how many dot-separated parts an entry key has, with the caller passing the
 * parent key. The storage permission check inside getData needs the Activity given to setActivity,
 * and reload re-reads both files after they change.
 */
package com.elrorex.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.elrorex.bean.Choice;
import com.elrorex.bean.ChoicePinyin;
import com.elrorex.bean.Question;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map.Entry;
import java.util.Set;

public class OptionsUtils {
    
    /**
     * Filled when the class is first loaded, before any setActivity body can run, so the
     * permission check inside getData receives a null Activity at that moment. A null here means
     * the read failed; setActivity retries it, and getChuChangNianFen also retries when it finds
     * the string empty.
     */
    private static String options=getData("options");
    private static String security_question=getData("security_question");
    /**
     * Request code handed to requestPermissions; the Activity's permission result callback
     * receives it back to tell this request apart from others.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Read and write are requested together, although verifyStoragePermissions checks only the
     * write permission to decide whether to ask.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Shared by all static calls; only getData uses it, for the permission check, so it must be
     * set before a read that may need to prompt the user.
     */
    private static Activity currentActivity;
    /**
     * Retries only those files whose earlier read returned null; a string that loaded, even an
     * empty one, is kept until reload is called.
     */
    public static void setActivity(Activity activity){
        currentActivity = activity;
        if(options==null){
            options=getData("options");
        }
        if(security_question==null){
            security_question=getData("security_question");
        }
    }

    /** 重新读取下载后的 options.txt 和 security_question.txt */
    public static void reload(){
        // Replaces both strings unconditionally, so a file that is now missing turns a loaded
        // value back into null and the getters then return null.
        options=getData("options");
        security_question=getData("security_question");
    }

    /**
     * Reads external-storage root + txtname + ".txt" as UTF-8 and returns all lines joined with no
     * separator, so a file holding "a", newline, "b" comes back as "ab". An empty file gives "",
     * and any exception, such as a missing file or denied access, is printed and gives null.
     */
    public static String getData(String txtname) {
      try {
          Date curDate =  new Date(System.currentTimeMillis());
          //获取系统时间
          String filePath=Environment.getExternalStorageDirectory().toString() + File.separator + txtname+".txt";
          Log.e("OptionsUtils", "--------999-------filePath = "+filePath);
          File file=new File(filePath);
          //通过文件路径读取文件
        try {
            // requestPermissions does not wait for the user's answer and any failure is swallowed
            // here, so the read below runs straight away whether or not access has been granted.
            verifyStoragePermissions(currentActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        InputStreamReader input = new InputStreamReader(new FileInputStream(file), "UTF-8");    
          BufferedReader br = new BufferedReader(input);    
          String str = "";
          String line;    
          while((line = br.readLine())!= null){   
            str +=line;   
          }
          br.close();
        
        // Elapsed read time in milliseconds, used only for the log lines below; it has no effect
        // on the result.
        Date endDate =  new Date(System.currentTimeMillis());
        long diff = endDate.getTime() - curDate.getTime();
        Log.e("OptionsUtils", "--------------diff = "+diff);
        Log.e("OptionsUtils", "--------------curDate.getTime() = "+curDate.getTime());
        return str;
      } catch (Exception e) {
        e.printStackTrace();
      }    
      // Reached only after an exception above; callers treat null as no data.
      return null;    
    }

    /**
     * Builds a new fixed list of five sort choices without reading options; each carries only
     * content and optionid, and the order added is the order shown.
     */
    public static ArrayList<Choice> getPaiXu(){
        ArrayList<Choice> list=new ArrayList<Choice>();
        Choice c0=new Choice();
        c0.setContent("最近回复");
        c0.setOptionid("all");
        Choice c1=new Choice();
        c1.setContent("最新");
        c1.setOptionid("dateline");
        Choice c2=new Choice();
        c2.setContent("热门");
        c2.setOptionid("heats");
        Choice c3=new Choice();
        c3.setContent("热评");
        c3.setOptionid("hot");
        Choice c4=new Choice();
        c4.setContent("精华");
        c4.setOptionid("digest");
        list.add(c0);
        list.add(c1);
        list.add(c2);
        list.add(c3);
        list.add(c4);
        return list;
    }

    /**
     * Unlike the other getters of options, this one retries getData once when the cached string is
     * empty and stores the result back into options, so later getters see it too. If it is still
     * empty, null is returned.
     */
    public static ArrayList<Choice> getChuChangNianFen(){
        Log.e("OptionsUtils", "-----------------options = "+options);
        if(!StringUtils.isEmpty(options)){
        ArrayList<Choice> list=new ArrayList<Choice>();
        JsonParser parser = new JsonParser();  //创建JSON解析器
        JsonElement element = parser.parse(options);  //创建JsonElement
        // Reads root["9"].choices; if the key or its choices member is absent, get returns null
        // and the chained call throws NullPointerException out of this method, as malformed JSON
        // and non-object values also do.
        JsonElement aa = element.getAsJsonObject().get("9").getAsJsonObject().get("choices");
        JsonObject o = aa.getAsJsonObject();
        Set< Entry< String, JsonElement >> entrySet = o.entrySet();//遍历键值对
        // The catch-all entry with an empty optionid is always first, so the list has one more
        // element than the JSON choices object has members.
        Choice c0=new Choice();
        c0.setContent("不限");
        c0.setOptionid("");
        list.add(c0);
        // Entries come in the order Gson's JsonObject keeps, which is the order they appear in the
        // file.
        for(Entry< String, JsonElement> entry : entrySet){
            System.out.println(entry.getValue().getAsJsonObject().get("content").toString());
            Choice c=new Choice();
            // toString gives the JSON text of each value, so a string value keeps its quote
            // characters: a content written as "2010" is stored as the six characters \"2010\",
            // while a number 12 is stored as 12. Lookups by optionid must use the same form.
            c.setContent(entry.getValue().getAsJsonObject().get("content").toString());
            c.setFoptionid(entry.getValue().getAsJsonObject().get("foptionid").toString());
            c.setCount(entry.getValue().getAsJsonObject().get("count").toString());
            c.setLevel(entry.getValue().getAsJsonObject().get("level").toString());
            c.setOptionid(entry.getValue().getAsJsonObject().get("optionid").toString());
            list.add(c);
        }
        return list;
        }else {
            // Second attempt; it runs the same parse as above, and a file that is still missing or
            // empty yields null.
            options=getData("options");
            if(!StringUtils.isEmpty(options)){
            ArrayList<Choice> list=new ArrayList<Choice>();
            JsonParser parser = new JsonParser();  //创建JSON解析器
            JsonElement element = parser.parse(options);  //创建JsonElement
            JsonElement aa = element.getAsJsonObject().get("9").getAsJsonObject().get("choices");
            JsonObject o = aa.getAsJsonObject();
            Set< Entry< String, JsonElement >> entrySet = o.entrySet();//遍历键值对
            Choice c0=new Choice();
            c0.setContent("不限");
            c0.setOptionid("");
            list.add(c0);
            for(Entry< String, JsonElement> entry : entrySet){
                System.out.println(entry.getValue().getAsJsonObject().get("content").toString());
                Choice c=new Choice();
                c.setContent(entry.getValue().getAsJsonObject().get("content").toString());
                c.setFoptionid(entry.getValue().getAsJsonObject().get("foptionid").toString());
                c.setCount(entry.getValue().getAsJsonObject().get("count").toString());
                c.setLevel(entry.getValue().getAsJsonObject().get("level").toString());
                c.setOptionid(entry.getValue().getAsJsonObject().get("optionid").toString());
                list.add(c);
            }
            return list;
            }else{
                return null;
            }
        }
        
    }
    
    /**
     * Fixed three-entry list; here the catch-all entry comes last and uses optionid "all" rather
     * than an empty string.
     */
    public static ArrayList<Choice> getDamao(){
        ArrayList<Choice> list=new ArrayList<Choice>();
        Choice c0=new Choice();
        c0.setContent("是");
        c0.setOptionid("1");
        Choice c1=new Choice();
        c1.setContent("否");
        c1.setOptionid("2");
        Choice c2=new Choice();
        c2.setContent("不限");
        c2.setOptionid("all");
        list.add(c0);
        list.add(c1);
        list.add(c2);
        return list;
    }

    /**
     * Same mapping as getChuChangNianFen but for key "17", and without the reload: an empty
     * options string returns null at once.
     */
    public static ArrayList<Choice> getCheXingLeiBie(){
        if(!StringUtils.isEmpty(options)){
        ArrayList<Choice> list=new ArrayList<Choice>();
        JsonParser parser = new JsonParser();  //创建JSON解析器
        JsonElement element = parser.parse(options);  //创建JsonElement
        JsonElement aa = element.getAsJsonObject().get("17").getAsJsonObject().get("choices");
        JsonObject o = aa.getAsJsonObject();
        Set< Entry< String, JsonElement >> entrySet = o.entrySet();//遍历键值对
        Choice c0=new Choice();
        c0.setContent("不限");
        c0.setOptionid("");
        list.add(c0);
        for(Entry< String, JsonElement> entry : entrySet){
            System.out.println(entry.getValue().getAsJsonObject().get("content").toString());
            Choice c=new Choice();
            c.setContent(entry.getValue().getAsJsonObject().get("content").toString());
            c.setFoptionid(entry.getValue().getAsJsonObject().get("foptionid").toString());
            c.setCount(entry.getValue().getAsJsonObject().get("count").toString());
            c.setLevel(entry.getValue().getAsJsonObject().get("level").toString());
            c.setOptionid(entry.getValue().getAsJsonObject().get("optionid").toString());
            list.add(c);
        }
        return list;
        }else {
            return null;
        }
    }

    /**
     * Key "19"; this list is also the lookup table behind getQujianById and getJiagequjianById,
     * where an empty id matches the leading catch-all entry.
     */
    public static ArrayList<Choice> getJiaGeQuJian(){
        if (!StringUtils.isEmpty(options)){
        ArrayList<Choice> list=new ArrayList<Choice>();
        JsonParser parser = new JsonParser();  //创建JSON解析器
        JsonElement element = parser.parse(options);  //创建JsonElement
        JsonElement aa = element.getAsJsonObject().get("19").getAsJsonObject().get("choices");
        JsonObject o = aa.getAsJsonObject();
        Set< Entry< String, JsonElement >> entrySet = o.entrySet();//遍历键值对
        Choice c0=new Choice();
        c0.setContent("不限");
        c0.setOptionid("");
        list.add(c0);
        for(Entry< String, JsonElement> entry : entrySet){
            System.out.println(entry.getValue().getAsJsonObject().get("content").toString());
            Choice c=new Choice();
            c.setContent(entry.getValue().getAsJsonObject().get("content").toString());
            c.setFoptionid(entry.getValue().getAsJsonObject().get("foptionid").toString());
            c.setCount(entry.getValue().getAsJsonObject().get("count").toString());
            c.setLevel(entry.getValue().getAsJsonObject().get("level").toString());
            c.setOptionid(entry.getValue().getAsJsonObject().get("optionid").toString());
            list.add(c);
        }
        return list;
        }else{
            return null;
        }
    }


    /**
     * Takes one option object directly, with "choices" at its top level, rather than the whole
     * options document. Returns null for an empty argument and throws NullPointerException if
     * "choices" is absent.
     */
    public static ArrayList<Choice> getJiaGeQuJianByJson(String json){
        if (!StringUtils.isEmpty(json)){
        ArrayList<Choice> list=new ArrayList<Choice>();
        JsonParser parser = new JsonParser();  //创建JSON解析器
        JsonElement element = parser.parse(json);  //创建JsonElement
        JsonElement aa = element.getAsJsonObject().get("choices");
        JsonObject o = aa.getAsJsonObject();
        Set< Entry< String, JsonElement >> entrySet = o.entrySet();//遍历键值对
        Choice c0=new Choice();
        c0.setContent("不限");
        c0.setOptionid("");
        list.add(c0);
        for(Entry< String, JsonElement> entry : entrySet){
            System.out.println(entry.getValue().getAsJsonObject().get("content").toString());
            Choice c=new Choice();
            c.setContent(entry.getValue().getAsJsonObject().get("content").toString());
            c.setFoptionid(entry.getValue().getAsJsonObject().get("foptionid").toString());
            c.setCount(entry.getValue().getAsJsonObject().get("count").toString());
            c.setLevel(entry.getValue().getAsJsonObject().get("level").toString());
            c.setOptionid(entry.getValue().getAsJsonObject().get("optionid").toString());
            list.add(c);
        }
        return list;
        }else{
            return null;
        }
    }

    /**
     * Key "10", with the same object-per-choice mapping and leading empty-id entry.
     */
    public static ArrayList<Choice> getLiCheng(){
        if (!StringUtils.isEmpty(options)){
        ArrayList<Choice> list=new ArrayList<Choice>();
        JsonParser parser = new JsonParser();  //创建JSON解析器
        JsonElement element = parser.parse(options);  //创建JsonElement
        JsonElement aa = element.getAsJsonObject().get("10").getAsJsonObject().get("choices");
        JsonObject o = aa.getAsJsonObject();
        Set< Entry< String, JsonElement >> entrySet = o.entrySet();//遍历键值对
        Choice c0=new Choice();
        c0.setContent("不限");
        c0.setOptionid("");
        list.add(c0);
        for(Entry< String, JsonElement> entry : entrySet){
            System.out.println(entry.getValue().getAsJsonObject().get("content").toString());
            Choice c=new Choice();
            c.setContent(entry.getValue().getAsJsonObject().get("content").toString());
            c.setFoptionid(entry.getValue().getAsJsonObject().get("foptionid").toString());
            c.setCount(entry.getValue().getAsJsonObject().get("count").toString());
            c.setLevel(entry.getValue().getAsJsonObject().get("level").toString());
            c.setOptionid(entry.getValue().getAsJsonObject().get("optionid").toString());
            list.add(c);
        }
        return list;
        }else{
            return null;
        }
    }

    /**
     * Key "24"; this list also feeds getPailiangById.
     */
    public static ArrayList<Choice> getPaiLiang(){
        if (!StringUtils.isEmpty(options)){
        ArrayList<Choice> list=new ArrayList<Choice>();
        JsonParser parser = new JsonParser();  //创建JSON解析器
        JsonElement element = parser.parse(options);  //创建JsonElement
        JsonElement aa = element.getAsJsonObject().get("24").getAsJsonObject().get("choices");
        JsonObject o = aa.getAsJsonObject();
        Set< Entry< String, JsonElement >> entrySet = o.entrySet();//遍历键值对
        Choice c0=new Choice();
        c0.setContent("不限");
        c0.setOptionid("");
        list.add(c0);
        for(Entry< String, JsonElement> entry : entrySet){
            System.out.println(entry.getValue().getAsJsonObject().get("content").toString());
            Choice c=new Choice();
            c.setContent(entry.getValue().getAsJsonObject().get("content").toString());
            c.setFoptionid(entry.getValue().getAsJsonObject().get("foptionid").toString());
            c.setCount(entry.getValue().getAsJsonObject().get("count").toString());
            c.setLevel(entry.getValue().getAsJsonObject().get("level").toString());
            c.setOptionid(entry.getValue().getAsJsonObject().get("optionid").toString());
            list.add(c);
        }
        return list;
        }else{
            return null;
        }
    }

    /**
     * Key "18" has a flatter shape: each choice value is a plain string, read with getAsString so
     * no quotes are added, and the member name becomes the optionid. getAsString throws if a value
     * is an object. The leading entry here uses "all".
     */
    public static ArrayList<Choice> getLaiYuan(){
        if (!StringUtils.isEmpty(options)){
        ArrayList<Choice> list=new ArrayList<Choice>();
        JsonParser parser = new JsonParser();  //创建JSON解析器
        JsonElement element = parser.parse(options);  //创建JsonElement
        JsonElement aa = element.getAsJsonObject().get("18").getAsJsonObject().get("choices");
        JsonObject o = aa.getAsJsonObject();
        Set< Entry< String, JsonElement >> entrySet = o.entrySet();//遍历键值对
        Choice c0=new Choice();
        c0.setContent("不限");
        c0.setOptionid("all");
        list.add(c0);
        for(Entry< String, JsonElement> entry : entrySet){
            Log.e("OptionsUtils", "----------entry.getKey() = "+entry.getKey());
            Log.e("OptionsUtils", "----------entry.getValue() = "+entry.getValue().getAsString());
            Choice c=new Choice();
            c.setOptionid(entry.getKey());
            c.setContent(entry.getValue().getAsString());
            list.add(c);
        }
        return list;
        }else{
            return null;
        }
    }

    /**
     * Key "14", with the object-per-choice mapping and no leading catch-all entry, so an empty
     * choices object yields an empty list.
     */
    public static ArrayList<Choice> getContactTime(){
        if (!StringUtils.isEmpty(options)){
        ArrayList<Choice> list=new ArrayList<Choice>();
        JsonParser parser = new JsonParser();  //创建JSON解析器
        JsonElement element = parser.parse(options);  //创建JsonElement
        JsonElement aa = element.getAsJsonObject().get("14").getAsJsonObject().get("choices");
        JsonObject o = aa.getAsJsonObject();
        Set< Entry< String, JsonElement >> entrySet = o.entrySet();//遍历键值对
        for(Entry< String, JsonElement> entry : entrySet){
            System.out.println(entry.getValue().getAsJsonObject().get("content").toString());
            Choice c=new Choice();
            c.setContent(entry.getValue().getAsJsonObject().get("content").toString());
            c.setFoptionid(entry.getValue().getAsJsonObject().get("foptionid").toString());
            c.setCount(entry.getValue().getAsJsonObject().get("count").toString());
            c.setLevel(entry.getValue().getAsJsonObject().get("level").toString());
            c.setOptionid(entry.getValue().getAsJsonObject().get("optionid").toString());
            list.add(c);
        }
        return list;
        }else{
            return null;
        }
    }

    /**
     * Key "46", with the flat name-to-string shape of getLaiYuan but no leading entry; optionids
     * are the raw JSON member names without quotes.
     */
    public static ArrayList<Choice> getJiagexianshi(){
        if (!StringUtils.isEmpty(options)){
        ArrayList<Choice> list=new ArrayList<Choice>();
        JsonParser parser = new JsonParser();  //创建JSON解析器
        JsonElement element = parser.parse(options);  //创建JsonElement
        JsonElement aa = element.getAsJsonObject().get("46").getAsJsonObject().get("choices");
        JsonObject o = aa.getAsJsonObject();
        Set< Entry< String, JsonElement >> entrySet = o.entrySet();//遍历键值对
        for(Entry< String, JsonElement> entry : entrySet){
            Choice c=new Choice();
            c.setOptionid(entry.getKey());
            c.setContent(entry.getValue().getAsString());
            list.add(c);
        }
        return list;
        }else{
            return null;
        }
    }

    /**
     * Same as getJiagexianshi, but for an option object the caller has already extracted, holding
     * "choices" at its top level.
     */
    public static ArrayList<Choice> getJiagexianshiByJson(String json){
        if (!StringUtils.isEmpty(json)){
        ArrayList<Choice> list=new ArrayList<Choice>();
        JsonParser parser = new JsonParser();  //创建JSON解析器
        JsonElement element = parser.parse(json);  //创建JsonElement
        JsonElement aa = element.getAsJsonObject().get("choices");
        JsonObject o = aa.getAsJsonObject();
        Set< Entry< String, JsonElement >> entrySet = o.entrySet();//遍历键值对
        for(Entry< String, JsonElement> entry : entrySet){
            Log.e("OptionsUtils", "-----json-----entry.getKey() = "+entry.getKey());
            Log.e("OptionsUtils", "-----json-----entry.getValue() = "+entry.getValue().getAsString());
            Choice c=new Choice();
            c.setOptionid(entry.getKey());
            c.setContent(entry.getValue().getAsString());
            list.add(c);
        }
        return list;
        }else{
            return null;
        }
    }

    /**
     * Key "7" holds a tree flattened into one choices object whose member names encode the path
     * with dots. Names without a dot are the top level returned here: of "3", "3.1" and "3.1.2",
     * only "3" is kept.
     */
    public static ArrayList<ChoicePinyin> getPinpai(){
        if (!StringUtils.isEmpty(options)){
        ArrayList<ChoicePinyin> list=new ArrayList<ChoicePinyin>();
        JsonParser parser = new JsonParser();  //创建JSON解析器
        JsonElement element = parser.parse(options);  //创建JsonElement
        JsonElement aa = element.getAsJsonObject().get("7").getAsJsonObject().get("choices");
        JsonObject o = aa.getAsJsonObject();
        Set< Entry< String, JsonElement >> entrySet = o.entrySet();//遍历键值对
        for(Entry< String, JsonElement> entry : entrySet){
            if(!entry.getKey().contains(".")){
            System.out.println(entry.getValue().getAsJsonObject().get("content").toString());
            ChoicePinyin c=new ChoicePinyin();
            c.setContent(entry.getValue().getAsJsonObject().get("content").toString());
            c.setFoptionid(entry.getValue().getAsJsonObject().get("foptionid").toString());
            c.setCount(entry.getValue().getAsJsonObject().get("count").toString());
            c.setLevel(entry.getValue().getAsJsonObject().get("level").toString());
            c.setOptionid(entry.getValue().getAsJsonObject().get("optionid").toString());
            list.add(c);
            }
        }
        return list;
        }else{
            return null;
        }
    }
    
    /**
     * Returns second-level entries under the top-level key pinpai. pinpai must not be null, since
     * its length is read for each two-part key.
     */
    public static ArrayList<ChoicePinyin> getChexi(String pinpai){
        Log.e("OptionsUtils", "------------pinpai = "+pinpai);
        if (!StringUtils.isEmpty(options)){
        ArrayList<ChoicePinyin> list=new ArrayList<ChoicePinyin>();
        JsonParser parser = new JsonParser();  //创建JSON解析器
        JsonElement element = parser.parse(options);  //创建JsonElement
        JsonElement aa = element.getAsJsonObject().get("7").getAsJsonObject().get("choices");
        JsonObject o = aa.getAsJsonObject();
        Set< Entry< String, JsonElement >> entrySet = o.entrySet();//遍历键值对
        for(Entry< String, JsonElement> entry : entrySet){
            // split drops a trailing empty part, so "8.3" gives two parts and is a candidate while
            // "8" and "8.3.1" are not. With pinpai "8", "8.3" passes and "18.3" fails, because the
            // first part is compared whole rather than as a character prefix.
            if(entry.getKey().split("\\.").length==2){
                if(entry.getKey().length()>pinpai.length()&&entry.getKey().split("\\.")[0].equals(pinpai)){
                    if(entry.getValue().getAsJsonObject().get("content")==null){//跳过没有content的项
                        continue;
                    }
                    System.out.println(entry.getValue().getAsJsonObject().get("content").toString()+"----id = "+entry.getValue().getAsJsonObject().get("optionid").toString());
                    ChoicePinyin c=new ChoicePinyin();
                    c.setContent(entry.getValue().getAsJsonObject().get("content").toString());
                    c.setFoptionid(entry.getValue().getAsJsonObject().get("foptionid").toString());
                    c.setCount(entry.getValue().getAsJsonObject().get("count").toString());
                    c.setLevel(entry.getValue().getAsJsonObject().get("level").toString());
                    c.setOptionid(entry.getValue().getAsJsonObject().get("optionid").toString());
                    list.add(c);
                    
                }
            }
        }
        // Only for these two parent keys is the result reordered, by mySort, descending on
        // content; other parents keep JSON order.
        if("8".equals(pinpai)||"21".equals(pinpai)){
            return mySort(list);
        }else{
            return list;
        }
        }else{
            return null;
        }
    }
    //冒泡排序，按content降序
    private static ArrayList<ChoicePinyin> mySort(ArrayList<ChoicePinyin> arr){
          for (int i = 0; i < arr.size(); i++) {
              boolean flag = false;      //优化算法的标志  
              for (int j = arr.size()-2; j >= i; j--) {  //确定相邻元素比较的位置  
                  // The >= test also swaps equal neighbours, so equal contents change their
                  // relative order. A pass that meets any equal pair sets flag, which holds off
                  // the early exit until the outer bound.
                  if (arr.get(j+1).getContent().compareTo(arr.get(j).getContent())>=0) {            //对相邻元素进行比较  
                      ChoicePinyin temp = arr.get(j + 1);    //相邻元素互换  
                      arr.set(j + 1 , arr.get(j));  
                      arr.set(j , temp);  
                      flag = true;    //置为true,表示发生了交换  
                  }  
              }  
              if (!flag) {  
                  break;  
              }  
          }  
          return arr;
    }

    /**
     * Returns third-level entries whose first two key parts, joined again with a dot, equal chexi:
     * for chexi "8.3", key "8.3.5" is kept and "8.31.5" is not. One-part and two-part keys leave
     * chexiid empty and fail the same part-count test. chexi must not be null.
     */
    public static ArrayList<ChoicePinyin> getXinghao(String chexi){
        if (!StringUtils.isEmpty(options)){
        ArrayList<ChoicePinyin> list=new ArrayList<ChoicePinyin>();
        JsonParser parser = new JsonParser();  //创建JSON解析器
        JsonElement element = parser.parse(options);  //创建JsonElement
        JsonElement aa = element.getAsJsonObject().get("7").getAsJsonObject().get("choices");
        JsonObject o = aa.getAsJsonObject();
        Set< Entry< String, JsonElement >> entrySet = o.entrySet();//遍历键值对
        for(Entry< String, JsonElement> entry : entrySet){
            
            String chexiid="";
            if(entry.getKey().split("\\.").length==3){
                chexiid=entry.getKey().split("\\.")[0]+"."+entry.getKey().split("\\.")[1];
            }
            if(entry.getKey().split("\\.").length==3){
                if(entry.getKey().length()>chexi.length()&&chexiid.equals(chexi)){
                    System.out.println(entry.getValue().getAsJsonObject().get("content").toString()); 
                    ChoicePinyin c=new ChoicePinyin();
                    // This level and getQu run content through StringUtils.decode; the other
                    // levels store the raw JSON text.
                    c.setContent(StringUtils.decode(entry.getValue().getAsJsonObject().get("content").toString()));
                    c.setFoptionid(entry.getValue().getAsJsonObject().get("foptionid").toString());
                    c.setCount(entry.getValue().getAsJsonObject().get("count").toString());
                    c.setLevel(entry.getValue().getAsJsonObject().get("level").toString());
                    c.setOptionid(entry.getValue().getAsJsonObject().get("optionid").toString());
                    list.add(c);

                }
            }
        }
        return list;
        }else{
            return null;
        }
    }

    /**
     * Key "8" stores its tree in the same dotted way as "7"; this returns its top level, the keys
     * with no dot.
     */
    public static ArrayList<ChoicePinyin> getSheng(){
        if (!StringUtils.isEmpty(options)){
        ArrayList<ChoicePinyin> list=new ArrayList<ChoicePinyin>();
        JsonParser parser = new JsonParser();  //创建JSON解析器
        JsonElement element = parser.parse(options);  //创建JsonElement
        JsonElement aa = element.getAsJsonObject().get("8").getAsJsonObject().get("choices");
        JsonObject o = aa.getAsJsonObject();
        Set< Entry< String, JsonElement >> entrySet = o.entrySet();//遍历键值对
        for(Entry< String, JsonElement> entry : entrySet){
            if(!entry.getKey().contains(".")){
            System.out.println(entry.getValue().getAsJsonObject().get("content").toString());
            ChoicePinyin c=new ChoicePinyin();
            c.setContent(entry.getValue().getAsJsonObject().get("content").toString());
            c.setFoptionid(entry.getValue().getAsJsonObject().get("foptionid").toString());
            c.setCount(entry.getValue().getAsJsonObject().get("count").toString());
            c.setLevel(entry.getValue().getAsJsonObject().get("level").toString());
            c.setOptionid(entry.getValue().getAsJsonObject().get("optionid").toString());
            list.add(c);
            }
        }
        return list;
        }else{
            return null;
        }
    }

    /**
     * Second level of key "8" under sheng. The checks are written as early continues: a wrong part
     * count, a key not longer than sheng, or a first part not equal to sheng each skip the entry.
     * sheng must not be null.
     */
    public static ArrayList<ChoicePinyin> getShi(String sheng){
        if (!StringUtils.isEmpty(options)){
        ArrayList<ChoicePinyin> list=new ArrayList<ChoicePinyin>();
        JsonParser parser = new JsonParser();  //创建JSON解析器
        JsonElement element = parser.parse(options);  //创建JsonElement
        JsonElement aa = element.getAsJsonObject().get("8").getAsJsonObject().get("choices");
        JsonObject o = aa.getAsJsonObject();
        Set< Entry< String, JsonElement >> entrySet = o.entrySet();//遍历键值对
        for(Entry< String, JsonElement> entry : entrySet){
            if(entry.getKey().split("\\.").length!=2){
                continue;
            }else{
                if(!(entry.getKey().length()>sheng.length())){
                    continue;
                }
            }
            if(!entry.getKey().split("\\.")[0].equals(sheng)){
                continue;
            }
            System.out.println(entry.getValue().getAsJsonObject().get("content").toString());
            ChoicePinyin c=new ChoicePinyin();
            c.setContent(entry.getValue().getAsJsonObject().get("content").toString());
            c.setFoptionid(entry.getValue().getAsJsonObject().get("foptionid").toString());
            c.setCount(entry.getValue().getAsJsonObject().get("count").toString());
            c.setLevel(entry.getValue().getAsJsonObject().get("level").toString());
            c.setOptionid(entry.getValue().getAsJsonObject().get("optionid").toString());
            list.add(c);
        }
        return list;
        }else{
            return null;
        }
    }

    /**
     * Third level of key "8", matched like getXinghao on the first two key parts joined; for shi
     * "12.4", key "12.4.7" is kept.
     */
    public static ArrayList<ChoicePinyin> getQu(String shi){
        if (!StringUtils.isEmpty(options)){
        ArrayList<ChoicePinyin> list=new ArrayList<ChoicePinyin>();
        JsonParser parser = new JsonParser();  //创建JSON解析器
        JsonElement element = parser.parse(options);  //创建JsonElement
        JsonElement aa = element.getAsJsonObject().get("8").getAsJsonObject().get("choices");
        JsonObject o = aa.getAsJsonObject();
        Set< Entry< String, JsonElement >> entrySet = o.entrySet();//遍历键值对
        for(Entry< String, JsonElement> entry : entrySet){
            
            String shiid="";
            if(entry.getKey().split("\\.").length==3){
                shiid=entry.getKey().split("\\.")[0]+"."+entry.getKey().split("\\.")[1];
            }
            if(entry.getKey().split("\\.").length==3){
                if(entry.getKey().length()>shi.length()&&shiid.equals(shi)){
                    System.out.println(entry.getValue().getAsJsonObject().get("content").toString()); 
                    ChoicePinyin c=new ChoicePinyin();
                    c.setContent(StringUtils.decode(entry.getValue().getAsJsonObject().get("content").toString()));//将unicode转成对应的中文
                    c.setFoptionid(entry.getValue().getAsJsonObject().get("foptionid").toString());
                    c.setCount(entry.getValue().getAsJsonObject().get("count").toString());
                    c.setLevel(entry.getValue().getAsJsonObject().get("level").toString());
                    c.setOptionid(entry.getValue().getAsJsonObject().get("optionid").toString());
                    list.add(c);

                }
            }
        }
        return list;
        }else{
            return null;
        }
    }
    
    /**
     * security_question is a flat object mapping id to question text. A fixed entry with id "0" is
     * put first, then one Question per member in JSON order. Returns null when the string is
     * empty; getAsString throws if a member value is not a primitive.
     */
    public static ArrayList<Question> getQuestion(){
        if (!StringUtils.isEmpty(security_question)){
        ArrayList<Question> list=new ArrayList<Question>();
        JsonParser parser = new JsonParser();  //创建JSON解析器
        JsonElement element = parser.parse(security_question);  //创建JsonElement
        Set<Entry<String, JsonElement>> entrySet=element.getAsJsonObject().entrySet();
        Question q0=new Question();
        q0.setId("0");
        q0.setContent("安全提问（未设置请忽略）");
        list.add(q0);
        for(Entry< String, JsonElement> entry : entrySet){
            Question q=new Question();
            q.setId(entry.getKey());
            q.setContent(entry.getValue().getAsString());
            list.add(q);
        }
        return list;
        }else{
            Log.e("OptionsUtils", "-----getQuestion-------security_question = 空");
            return null;
        }
    }

    /**
     * Each call rebuilds the whole key "19" list. id is matched against optionid as stored, quotes
     * included for string values, and the first match wins. When nothing matches or the list is
     * null, a fixed fallback label is returned instead of an empty string. A null id throws.
     */
    public static String getQujianById(String id){
        ArrayList<Choice> list=getJiaGeQuJian();
        for (int i=0;list!=null&&i<list.size();i++){
            if(id.equals(list.get(i).getOptionid())){
                return list.get(i).getContent();
            }
        }
        return "价格";
    }

    /**
     * Same lookup over the key "24" list, but it falls back to an empty string.
     */
    public static String getPailiangById(String id){
        ArrayList<Choice> list=getPaiLiang();
        for (int i=0;list!=null&&i<list.size();i++){
            if(id.equals(list.get(i).getOptionid())){
                return list.get(i).getContent();
            }
        }
        return "";
    }

    /**
     * Passing an already built list avoids re-parsing options on every call when many rows need
     * labels. A null list is replaced by a fresh key "46" list. Ids here are raw member names, so
     * id "2" matches the choices member named 2.
     */
    public static String getJiagexianshiById(String id,ArrayList<Choice> list_xianshi){
        if(list_xianshi==null){
            list_xianshi=getJiagexianshi();
            Log.e("OptionsUtils", "--null==list_xianshi-----getJiagexianshi-------");
        }

        for (int i = 0; list_xianshi!=null && i<list_xianshi.size(); i++){
            if(id.equals(list_xianshi.get(i).getOptionid())){
                return list_xianshi.get(i).getContent();
            }
        }
        return "";
    }

    /**
     * Like getQujianById, but it accepts a cached list and falls back to an empty string rather
     * than the fixed label.
     */
    public static String getJiagequjianById(String id,ArrayList<Choice> list_qujian){
        if(list_qujian==null){
            list_qujian=getJiaGeQuJian();
        }
        for (int i = 0; list_qujian!=null && i<list_qujian.size(); i++){
            if(id.equals(list_qujian.get(i).getOptionid())){
                return list_qujian.get(i).getContent();
            }
        }
        return "";
    }

    /**
     * Searches every entry under key "8" at all levels. loc_city is compared with content read by
     * getAsString, so without the quotes toString would add, and the matching entry's optionid
     * text is returned. An empty string comes back when nothing matches or options is empty. An
     * entry lacking content throws, as does a null loc_city.
     */
    public static String getCityId(String loc_city){
        if (!StringUtils.isEmpty(options)){
        JsonParser parser = new JsonParser();  //创建JSON解析器
        JsonElement element = parser.parse(options);  //创建JsonElement
        JsonElement aa = element.getAsJsonObject().get("8").getAsJsonObject().get("choices");
        JsonObject o = aa.getAsJsonObject();
        Set< Entry< String, JsonElement >> entrySet = o.entrySet();//遍历键值对

        for(Entry< String, JsonElement> entry : entrySet){
                if(loc_city.equals(entry.getValue().getAsJsonObject().get("content").getAsString())){
                    //重名的城市只返回第一个匹配项
                    return entry.getValue().getAsJsonObject().get("optionid").getAsString();
                }
                
        }

        return "";
        
        }else{
            return "";
        }
    }

    /**
     * Checks only the write permission and, if it is missing, asks for both in one request. The
     * answer arrives later through the Activity's permission callback, tagged with
     * REQUEST_EXTERNAL_STORAGE. Any exception, including one from a null Activity, is printed and
     * ignored, so callers never learn whether access exists.
     */
    public static void verifyStoragePermissions(Activity activity) {
        try {
            int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
