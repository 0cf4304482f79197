/*
 * Wraps android.util.Log behind a debugEnabled switch and also appends warning and error lines to
 * one text file per day under the app's external files directory. The four log methods replace an
 * empty message with a placeholder before printing. logWarn and logError then pass through
 * writeLog, which builds a timestamped line, picks the subdirectory into the shared static logDir,
 * appends the line, and calls cleanOldLogs. cleanOldLogs reads logDir again to prune the oldest
 * files. writeLog is synchronized, so appends and pruning from different threads never overlap.
 */
package com.prisavan.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class FileLogger {
    // 日志文件在sdcard中的路径
    private static String logDir;
    private static int retainCount = 5;
    // 文件的后缀名
    private static String fileExtension = ".txt";

    @SuppressLint({"SdCardPath", "SimpleDateFormat"})


    // 文件保存时间格式
    private static SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * SimpleDateFormat is not thread-safe. Both formatters are used only inside the synchronized
     * writeLog, which keeps their calls serialized.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

    // 控制是否打印log
    public static boolean debugEnabled;

    /**
     * verbose
     */
    public static void logVerbose(String tag, String msg) {
        if (debugEnabled) {
            // TextUtils.isEmpty treats null and "" alike, so both print the placeholder text
            // instead.
            if (TextUtils.isEmpty(msg)) {
                msg = "msg is null";
            }
            Log.v(tag, msg);
        }
    }

    /**
     * debug
     */
    public static void logDebug(String tag, String msg) {
        if (debugEnabled) {
            if (TextUtils.isEmpty(msg)) {
                msg = "msg is null";
            }
            Log.d(tag, msg);
        }
    }

    /**
     * information
     */
    public static void logInfo(String tag, String msg) {
        if (debugEnabled) {
            if (TextUtils.isEmpty(msg)) {
                msg = "msg is null";
            }
            Log.i(tag, msg);
        }
    }

    /**
     * warn
     */
    public static void logWarn(String tag, String msg) {
        if (debugEnabled) {
            if (TextUtils.isEmpty(msg)) {
                msg = "msg is null";
            }
            Log.w(tag, msg);
        }
        // The file write runs whether or not debugEnabled is set. When it is off, the placeholder
        // swap above is skipped, so a null message is concatenated as the text "null".
        writeLog("warn的日志", tag, msg);
    }

    /**
     * error
     */
    public static void logError(String tag, String msg) {
        if (debugEnabled) {
            if (TextUtils.isEmpty(msg)) {
                msg = "msg is null";
            }
            Log.e(tag, msg);
        }
        writeLog("error的日志", tag, msg);
    }

    /**
     * 将log写到指定的文档中
     */
    private static synchronized void writeLog(String prefix, String tag, String msg) {

        Date nowTime = new Date();
        // Both strings come from the same Date, so a line's timestamp always falls on the day
        // named by its file. The yyyyMMdd date becomes the file name, for example yyyyMMdd.txt.
        String date = dateFormat.format(nowTime);
        String time = timeFormat.format(nowTime);

        // The line is the yyyy-MM-dd HH:mm:ss time, the level prefix, the tag and the message,
        // each separated by a single space.
        String logMsg = time + " " + prefix + " " + tag + " " + msg;

        // The value switched on is a fixed string that equals none of the case labels, so every
        // call takes the default branch and logDir is set to /ytklog/.
        switch ("com.cloudquestionbank_registaccountant") {
            case "com.prisavan_junioraccountant":
                logDir = "/junioraccountantlog/";
                break;
            case "com.prisavan_registaccountant":
                logDir = "/registaccountantlog/";
                break;
            case "com.prisavan_teacher":
                logDir = "/teacherlog/";
                break;
            case "com.prisavan_security":
                logDir = "/securitylog/";
                break;
            case "com.prisavan_abuilding":
                logDir = "/abuildinglog/";
                break;
            case "com.prisavan_abuildingtfw":
                logDir = "/abuildingtfw/";
                break;
            case "com.prisavan_fire":
                logDir = "/firelog/";
                break;
            case "com.cqwgquestionbank_firetfw":
                logDir = "/firetfw/";
                break;
            case "com.prisavan_registaccountanttfw":
                logDir = "/registaccountanttfw/";
                break;
            case "com.prisavan_erjian":
                logDir = "/erjianlog/";
                break;
            case "com.prisavan_institute":
                logDir = "/institutelog/";
                break;
            case "com.prisavan_meconomist":
                logDir = "/meconomistlog/";
                break;
            case "com.prisavan_maccounting":
                logDir = "/maccountinglog/";
                break;
            case "com.prisavan_bank":
                logDir = "/banklog/";
                break;
            case "com.prisavan_futures":
                logDir = "/futureslog/";
                break;
            case "com.prisavan_bankrecruit":
                logDir = "/bankrecruitlog/";
                break;
            case "bcom.prisavan_health":
                logDir = "/healthlog/";
                break;
            case "cn.manufacturing_cost":
                logDir = "/costlog/";
                break;
            case "bkw_fire_control":
                logDir = "/controllog/";
                break;
            case "com.bkquestionbank_abuilding":
                logDir = "/bktkabuilding/";
                break;
            case "cn.bkw_cpa":
                logDir = "/bktkcpa/";
                break;
            case "cn.bkw_fire_control":
                logDir = "/bkcontrol/";
                break;
            default:
                logDir = "/ytklog/";
                break;
        }

        // mkdirs also creates any missing parent folders, and the day's file is created by
        // FileWriter on the first append.
        String pathString = org.xutils.x.app().getExternalFilesDir("") + logDir;
        File pathFile = new File(pathString);
        if (!pathFile.exists()) {
            pathFile.mkdirs();
        }
        File file = new File(pathString, date + fileExtension);
        // Opened in append mode, so earlier lines of the day are kept; both are closed even when a
        // write fails.
        try (FileWriter fileWriter = new FileWriter(file, true);// true,是否追加,false,覆盖原文件
             BufferedWriter bufWriter = new BufferedWriter(fileWriter)) {
            bufWriter.write(logMsg);
            bufWriter.newLine();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Pruning runs after every write, so the directory is listed once per warning or error.
        cleanOldLogs();

    }

    /**
     * 过滤需要保存的log
     */
    private static void cleanOldLogs() {
        File file = new File(org.xutils.x.app().getExternalFilesDir("") + logDir);
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            List<String> fileNames = new ArrayList<String>();
            if (null != files && files.length > 0) {
                for (int i = 0, length = files.length; i < length; i++) {
                    String fileName = files[i].getName();
                    // Only names ending in .txt are counted, so other files in the folder are
                    // never deleted.
                    if (null != fileName && fileName.length() > 0
                            && fileName.endsWith(fileExtension)) {
                        fileNames.add(fileName);
                    }
                }
            }
            if (fileNames.size() > 0) {
                // The names are yyyyMMdd.txt, so sorting them as strings puts them in date order
                // with the oldest first. With 17 files, removeCount is 2 and the two oldest are
                // deleted. With 15 or fewer files, removeCount is zero or negative and nothing is
                // deleted.
                Collections.sort(fileNames);
                // 只保留最新的15个日志文件
                for (int i = 0, removeCount = fileNames.size() - 15; i < removeCount; i++) {
                    String fileName = fileNames.get(i);
                    File removeFile = new File(file, fileName);
                    removeFile.delete();
                }
            }
        }
    }
}
