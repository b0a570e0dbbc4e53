/*
 * Wraps android.util.Log with a global on/off switch and a configurable tag, and puts the caller's
 * file name and line number, taken from the current stack trace, in front of each message.
 * setDebugMode and setDebugName read their settings through ProPertiesFileUtil and change static
 * state that every logging call shares, so they affect all later messages. The class also holds a
 * reusable per-thread String formatter and small byte-array helpers.
 */
package com.tms.sdk.common.util;

import android.content.Context;
import android.util.Log;

import com.tms.sdk.ITMSConsts;

import java.util.Formatter;

public class CLog implements ITMSConsts {
	
	private final static int LOG_D = 0;
	private final static int LOG_I = 1;
	private final static int LOG_W = 2;
	private final static int LOG_E = 3;

	/**
	 * Starts as true, so messages print until setDebugMode is called.
	 */
	private static Boolean isPrintLog = true;
	private static String TAG = "TMS";

	public final static byte[] LOG_SPLIT_ITEM = new byte[] { 44 };
	public final static byte[] LOG_SPLIT_LINE = new byte[] { 13 };

	// 디버그 모드 표시
	public static final int DEBUG_LEVEL = 0;

	public static void setDebugMode(Context context) {
		// Logging stays on only when the property is exactly "Y".
		isPrintLog = ProPertiesFileUtil.getString(context, "debug_flag").equals("Y");
	}

	public static void setDebugName(Context context) {
		String _tag = ProPertiesFileUtil.getString(context, "debug_tag");

		if (StringUtil.isEmpty(_tag)) {
			// An empty or missing property gives an empty tag, not the default "TMS".
			TAG = "";
		}else {
			TAG = _tag;
		}
	}

	/**
	 * Each thread gets its own formatter, because two threads sharing the StringBuilder inside
	 * ReusableFormatter would mix their output.
	 */
	private static final ThreadLocal<ReusableFormatter> thread_local_formatter = new ThreadLocal<ReusableFormatter>() {
		@Override
		protected ReusableFormatter initialValue() {
			return new ReusableFormatter();
		}
	};

	private static class ReusableFormatter {
		private final StringBuilder builder;
		private final Formatter formatter;

		public ReusableFormatter() {
			builder = new StringBuilder();
			formatter = new Formatter(builder);
		}

		public String format(String format, Object... args) {
			formatter.format(format, args);
			String s = builder.toString();
			// Clearing after each call makes the next result hold only its own text.
			builder.setLength(0); // Clear for reuse
			return s;
		}
	}

	public static String format(String format, Object... args) {
		return thread_local_formatter.get().format(format, args);
	}

	private static void printLog(int logType, String logMessage) {
		// Both printLog overloads drop messages while the switch is off, and a level other than
		// LOG_D to LOG_E prints nothing.
		if(!isPrintLog){
			return;
		}

		if (logType == LOG_D) {
			Log.d(TAG, logMessage);
		}
		if (logType == LOG_I) {
			Log.i(TAG, logMessage);
		}
		if (logType == LOG_W) {
			Log.w(TAG, logMessage);
		}
		if (logType == LOG_E) {
			Log.e(TAG, logMessage);
		}
	}

	private static void printLog(String tag, int logType, String logMessage) {
		if(!isPrintLog){
			return;
		}

		if (logType == LOG_D) {
			Log.d(tag, logMessage);
		}
		if (logType == LOG_I) {
			Log.i(tag, logMessage);
		}
		if (logType == LOG_W) {
			Log.w(tag, logMessage);
		}
		if (logType == LOG_E) {
			Log.e(tag, logMessage);
		}
	}

	private static final String getFileName(int stackLevel) {
		try {
			// Any failure, such as an index beyond the stack depth, falls through to the
			// placeholder.
			return Thread.currentThread().getStackTrace()[stackLevel].getFileName();
		} catch (Throwable t) {
		}
		return "FFF";
	}

	private static final String getLineNumber(int stackLevel) {
		try {
			return String.valueOf(Thread.currentThread().getStackTrace()[stackLevel].getLineNumber());
		} catch (Throwable t) {
		}
		return "LLL";
	}

	private static final String getFileLine(int stackLevel) {
		// Adds one for its own frame, so getFileLine(4) reads index 5 of the trace, counted from
		// the getStackTrace call. Adding another wrapper between a caller and this method would
		// change which frame is reported.
		return getFileName(stackLevel + 1) + ":" + getLineNumber(stackLevel + 1);
	}

	public final static void d(String logMsg) {
		// The one-argument methods log under the shared TAG.
		CLog.printLog(LOG_D, getFileLine(4) + "> " + logMsg);
	}

	public final static void i(String logMsg) {
		CLog.printLog(LOG_I, getFileLine(4) + "> " + logMsg);
	}

	public final static void w(String logMsg) {
		CLog.printLog(LOG_W, getFileLine(4) + "> " + logMsg);
	}

	public final static void e(String logMsg) {
		CLog.printLog(LOG_E, getFileLine(4) + "> " + logMsg);
	}

	public final static void d(String tag, String logMsg) {
		// The two-argument methods log under the given tag instead of TAG.
		CLog.printLog(tag, LOG_D, getFileLine(4) + "> " + logMsg);
	}

	public final static void i(String tag, String logMsg) {
		CLog.printLog(tag, LOG_I, getFileLine(4) + "> " + logMsg);
	}

	public final static void w(String tag, String logMsg) {
		CLog.printLog(tag, LOG_W, getFileLine(4) + "> " + logMsg);
	}

	public final static void e(String tag, String logMsg) {
		CLog.printLog(tag, LOG_E, getFileLine(4) + "> " + logMsg);
	}

	
	public final static void logE(Throwable t){
		// Logs only the throwable's toString, without its stack trace.
		CLog.printLog(LOG_E, getFileLine(4) + "> " + t.toString());
	}
	
	/**
	 * 바이트 처리
	 * 
	 * @param b
	 * @return
	 * @throws Exception
	 */
	public static byte[] writeByteOne(int b) throws Exception {

		return new byte[] { (byte) b };
	}

	/**
	 * Integer 바이트 처리
	 * 
	 * @param b
	 * @return
	 * @throws Exception
	 */
	public static byte[] writeByteInt(int b) throws Exception {

		// Big-endian order: 258 becomes {0, 0, 1, 2}.
		return new byte[] { (byte) ((b >> 24) & 0xFF), (byte) ((b >> 16) & 0xFF), (byte) ((b >> 8) & 0xFF),
				(byte) ((b) & 0xFF) };
	}

	public static byte[] addBytes(byte[] data1, byte[] data2) throws Exception {

		int firstLength = 0;
		int secondLength = 0;

		// A null array counts as empty, so two nulls give a zero-length array.
		if (data1 != null) {
			firstLength = data1.length;
		}

		if (data2 != null) {
			secondLength = data2.length;
		}

		byte[] newByte = new byte[firstLength + secondLength];

		if (data1 != null) {
			System.arraycopy(data1, 0, newByte, 0, firstLength);
		}

		if (data2 != null) {
			System.arraycopy(data2, 0, newByte, firstLength, secondLength);
		}

		return newByte;
	}
	

	protected static String getFullMsg(String message) {
		if (message == null)
			message = "";
		
		StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();

		// Frame 4 is fixed, so, as with getFileLine, the result depends on how many calls sit
		// between the caller and this method.
		StackTraceElement element = stackTrace[4];
		String callerClassName = element.getClassName();
		// Keeps the simple class name: com.a.B becomes B.
		callerClassName = callerClassName.substring(callerClassName.lastIndexOf(".") + 1);
		return callerClassName + "." + element.getMethodName() + ": " + message;
	}

}
