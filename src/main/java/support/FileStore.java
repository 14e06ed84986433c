package support;

import com.zenvovex.yytq.TimePlayApp;

import java.io.File;

/**
 * 单行文本文件读写, 交给 TimePlayApp 的同名工作
 */
public class FileStore {

	public static void write(String text, File f) {
		TimePlayApp.writeTextFile(text, f);
	}

	/** 第一行; 文件不存在或读不到时为"" */
	public static String read(File f) {
		return TimePlayApp.readFirstLine(f);
	}
}
