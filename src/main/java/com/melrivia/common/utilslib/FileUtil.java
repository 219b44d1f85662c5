/*
 * Static helpers for the app's file work: writing and reading strings and serialized objects,
 * listing and sorting directory entries by modification time, pruning them by age, count or
 * suffix, copying files to and from a USB target, and running root shell commands for package
 * removal and old-file cleanup. Crash-sensitive writes go to a ".tmp" sibling, which is synced and
 * then renamed over the target. The listing helpers feed the pruning ones: removeFileByTime and
 * removeFileByCount take a lastModified-sorted list and delete through deleteFile. Each USB
 * transfer method first requires a mass-storage device from UsbManager, then resolves a root
 * through getUsbDevicePath, then copies each file with copyFile.
 */
package com.melrivia.common.utilslib;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.text.TextUtils;

import com.melrivia.common.app.BaseApplication;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class FileUtil {
	/**
	 * Log tag passed to LogUtils by most methods here; it is public and not final, so any caller
	 * can reassign it.
	 */
	public static String TAG = "FileUtil";

	/**
	 * 目录是否存在
	 *
	 * @param strDirPath
	 * @param folderName
	 * @return
	 */
	public static boolean isSystemLogFolderExists(String strDirPath, String folderName) {
		// The folder is resolved under strDirPath, and a plain file with that name gives false
		// because isDirectory must also hold.
		File dir = new File(strDirPath, folderName);
		if (dir.exists() && dir.isDirectory()) {
			return true;
		}
		return false;
	}

	/**
	 * write str to file
	 *
	 * @param strDirPath
	 * @param fileName
	 * @param str
	 * @return
	 */
	public static boolean writeStringToFile(String strDirPath, String fileName, String str) {
		// str itself is not checked here; a null str throws at getBytes, and the outer catch turns
		// that into false.
		if (TextUtils.isEmpty(strDirPath) || TextUtils.isEmpty(fileName)) {
			return false;
		}

		LogUtils.LOGD("write_str strDirPath = " + strDirPath + ", fileName = " + fileName);

		File dir = new File(strDirPath);
		if (!dir.exists()) {
			LogUtils.LOGD("write_str make a dir");
			// mkdirs creates every missing parent; its result is ignored, so a failure shows up
			// later as an exception from createNewFile or the stream.
			dir.mkdirs();
		}

		// A "/" is added only when missing, so "/data/logs" and "/data/logs/" both give
		// "/data/logs/a.txt" for fileName "a.txt".
		String dstPath = strDirPath;
		if (!dstPath.endsWith("/")) {
			dstPath += "/";
		}
		dstPath += fileName;

		File f = new File(dstPath);
		// Content goes to the ".tmp" sibling first and reaches the real name only through
		// renameTo, so the target is replaced in one rename step rather than written in place.
		File f1 = new File(dstPath + ".tmp");

		// The empty target is created up front so that an unwritable location fails early with
		// false; renameTo later replaces it.
		if (!f.exists()) {
			try {
				f.createNewFile();
			} catch (Exception e) {
				LogUtils.LOGE(e.toString());
				return false;
			}
		}

		try {
			try (FileOutputStream out = new FileOutputStream(f1)) {
				// getBytes uses the platform default charset, the same one FileReader in
				// readStringFromFile decodes with.
				byte[] bytes = str.getBytes();
				out.write(bytes);
				out.flush();
				// sync pushes the temp file's bytes to the storage device before the rename makes
				// them visible under the real name.
				out.getFD().sync();
				out.close();
			}
			// renameTo reports failure by returning false rather than throwing; the ".tmp" file
			// then stays on disk and the method returns false.
			if (f1.renameTo(f)) {
				LogUtils.LOGD("write str = " + str);
				return true;
			} else {
				LogUtils.LOGE("Failed to rename temp file");
				return false;
			}
		} catch (Exception e) {
			LogUtils.LOGE(e.toString());
			return false;
		}
	}

	/**
	 * read str from file
	 *
	 * @param strDirPath
	 * @param fileName
	 * @return
	 */
	public static String readStringFromFile(String strDirPath, String fileName) {
		// Same join rule as writeStringToFile: "/" is appended only when the last character is not
		// already one.
		String dstPath = strDirPath;
		if (!dstPath.substring(dstPath.length() - 1).equals("/")) {
			dstPath += "/";
		}
		dstPath += fileName;

		char[] buffer = new char[1024 * 1000];
		StringBuilder str = new StringBuilder();
		File f = new File(dstPath);
		// Content is read only when the file exists and is readable by this process. Otherwise the
		// result is "" rather than null. Null is returned only when reading throws.
		if (f.canRead()) {
			try {
				BufferedReader in = new BufferedReader(new FileReader(dstPath));
				// Reads until read returns -1; copyOf trims the buffer to len so only freshly read
				// chars are appended, e.g. a 10-char file gives one read of 10 and then -1.
				for (int len = in.read(buffer); len != -1; len = in.read(buffer)) {
					if (len > 0) {
						str.append(Arrays.copyOf(buffer, len));
					}
				}
				in.close();
			} catch (Exception e) {
				LogUtils.LOGW(e.getMessage());
				return null;
			}
		}
		return str.toString();
	}

	/**
	 * 根据目录和文件名得到文件对象
	 */
	public static File readFile(String path, String name) {
		// No separator is inserted, so path must end with "/" itself: ("/data/", "a.txt") gives
		// "/data/a.txt", while ("/data", "a.txt") gives "/dataa.txt".
		return new File(path + name);
	}

	/**
	 * Fourteen days in milliseconds: 2*7*24*60*60 = 1,209,600 in int, then *1000L widens to long,
	 * giving 1,209,600,000. filterOldFiles uses it as the age limit for kept txt files.
	 */
	public static final long twoWeekMillis = 2 * 7 * 24 * 60 * 60 * 1000L;

	/**
	 * 文件序列化
	 */
	public static Object file2Object(String path) throws java.io.IOException, ClassNotFoundException {
		// A missing path gives null instead of an exception; a present file that is not a Java
		// serialization stream throws IOException from the ObjectInputStream constructor.
		File f = new File(path);
		if (!f.exists()) {
			return null;
		}

		// Casting the result is left to the caller; ClassNotFoundException propagates when the
		// stored class cannot be loaded.
		try (FileInputStream fis = new FileInputStream(path); ObjectInputStream ois = new ObjectInputStream(fis)) {
			Object obj = ois.readObject();
			fis.close();
			ois.close();
			return obj;
		}
	}

	/**
	 * Behaves like the String overload for a File argument, including null for a file that does
	 * not exist.
	 */
	public static Object file2Object(File file) throws java.io.IOException, ClassNotFoundException {
		if (!file.exists()) {
			return null;
		}

		try (FileInputStream fis = new FileInputStream(file); ObjectInputStream ois = new ObjectInputStream(fis)) {
			Object obj = ois.readObject();
			fis.close();
			ois.close();
			return obj;
		}
	}

	/**
	 * 序列化到文件中
	 */
	public static void object2File(Object obj, String path) throws java.io.IOException {

		// 写入前确保文件目录存在
		String gudengPath = getDirPathFromFullPath(path);
		// makeRootDirectory uses mkdir, so it creates one level only: for "/a/b/c.obj" it creates
		// "/a/b" when "/a" already exists.
		makeRootDirectory(gudengPath);

		File f = new File(path);
		if (!f.exists()) {
			f.createNewFile();
		}
		// The object is written straight into the target with no temp file; FileOutputStream
		// truncates the target on open, and sync then forces the bytes to storage.
		try (FileOutputStream fos = new FileOutputStream(f); ObjectOutputStream oos = new ObjectOutputStream(fos)) {
			oos.writeObject(obj);
			oos.flush();
			fos.getFD().sync();
			oos.close();
			fos.close();
		}
	}

	/**
	 * 刷新文件系统
	 *
	 * @return
	 */
	public static boolean syncFileSystem() {
		boolean bDone;
		try {
			// The method is looked up by name at run time; when Runtime declares no "sync", or
			// invoking it fails, the exception is printed and false is returned.
			final Method method = Runtime.getRuntime().getClass().getDeclaredMethod("sync");
			method.invoke(Runtime.getRuntime());
			bDone = true;
		} catch (final Exception e) {
			e.printStackTrace();
			bDone = false;
		}
		return bDone;
	}

	/**
	 * write object to file
	 *
	 * @param strDirPath
	 * @param fileName
	 * @param obj
	 * @return
	 */
	public static boolean writeObjectToFile(String strDirPath, String fileName, Object obj) {
		// Follows the same temp-file-then-rename path as writeStringToFile, with an
		// ObjectOutputStream serializing obj into the ".tmp" file.
		if (TextUtils.isEmpty(strDirPath) || TextUtils.isEmpty(fileName)) {
			return false;
		}

		LogUtils.LOGD("write_str strDirPath = " + strDirPath + ", fileName = " + fileName);

		File dir = new File(strDirPath);
		if (!dir.exists()) {
			LogUtils.LOGD("write_str make a dir");
			dir.mkdirs();
		}

		String dstPath = strDirPath;
		if (!dstPath.endsWith("/")) {
			dstPath += "/";
		}
		dstPath += fileName;

		File f = new File(dstPath);
		File f1 = new File(dstPath + ".tmp");

		if (!f.exists()) {
			try {
				f.createNewFile();
			} catch (Exception e) {
				LogUtils.LOGE(e.toString());
				return false;
			}
		}

		FileOutputStream fos = null;
		ObjectOutputStream objectOut = null;
		try {
			fos = new FileOutputStream(f1);
			// ObjectOutputStream writes its stream header on construction, so the ".tmp" file gets
			// bytes even if writeObject then fails; the target is touched only by the rename.
			objectOut = new ObjectOutputStream(fos);
			objectOut.writeObject(obj);
			objectOut.flush();
			fos.getFD().sync();
			// fos is closed before renameTo so the temp file is complete and released; the finally
			// block closes both streams again and ignores any exception from that.
			fos.close();
			if (f1.renameTo(f)) {
				LogUtils.LOGD("Success to rename temp file");
				return true;
			} else {
				LogUtils.LOGE("Failed to rename temp file");
				return false;
			}
		} catch (Exception e) {
			LogUtils.LOGE(e.toString());
			return false;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
				}
			}
			if (objectOut != null) {
				try {
					objectOut.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * 拿当前文件的路径
	 */
	public static String getDirPathFromFullPath(String fullPath) {
		// Returns everything before the last "/": "/sdcard/app/data.obj" gives "/sdcard/app", "/x"
		// gives the empty string, and a path with no "/" gives null.
		int pos = fullPath.lastIndexOf("/");
		if (-1 != pos) {
			String parentPath = fullPath.substring(0, pos);
			return parentPath;
		}
		return null;
	}

	/**
	 * Creates only the final directory, not missing parents; any exception, such as the one new
	 * File throws for a null path, is swallowed, and mkdir's result is not reported.
	 */
	public static void makeRootDirectory(String filePath) {
		File file = null;
		try {
			file = new File(filePath);
			if (!file.exists()) {
				file.mkdir();
			}
		} catch (Exception e) {

		}
	}

	public static void writeExternal(String path, String content) throws java.io.IOException {
		// Writes only when external storage is mounted read-write; MEDIA_MOUNTED_READ_ONLY and
		// every other state return without writing.
		if (false == Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			LogUtils.LOGE("" + "false == Environment.getExternalStorageState()" + ".equals(Environment.MEDIA_MOUNTED)");
			return;
		}

		File f = new File(path);
		if (f.exists()) {
			// The existing file is deleted and recreated, and the stream writes from offset zero,
			// so none of the old content remains.
			f.delete();
		}

		f = new File(path);
		if (!f.exists()) {
			f.createNewFile();
		}

		try (FileOutputStream fout = new FileOutputStream(path)) {
			byte[] bytes = content.getBytes();
			fout.write(bytes);
			fout.getFD().sync();
			fout.close();
		}
	}

	public static String readExternal(String path) throws java.io.IOException {
		// Null comes back both when storage is not mounted and when the file is missing; an
		// existing empty file gives "".
		if (false == Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			LogUtils.LOGE("" + "false == Environment.getExternalStorageState()" + ".equals(Environment.MEDIA_MOUNTED)");
			return null;
		}

		File f = new File(path);
		if (!f.exists()) {
			return null;
		}

		String res = "";
		try (FileInputStream fin = new FileInputStream(path)) {
			InputStreamReader reader = new InputStreamReader(fin);
			char[] buffer = new char[1024];
			// The loop stops once read returns a length of 0 or less; InputStreamReader decodes
			// with the platform default charset, matching the getBytes in writeExternal.
			for (int len = reader.read(buffer); len > 0; len = reader.read(buffer)) {
				res += new String(buffer, 0, len);
			}
			fin.close();
		}
		return res;
	}

	// 取到目录下的所有文件名
	public static List<String> getAllDataFileName(String rootaddr) {
		List<String> list = new ArrayList<String>();
		File file = new File(rootaddr);
		// listFiles returns null when rootaddr is not an existing directory, and the list is then
		// empty.
		File[] files = file.listFiles();
		if (files == null)
			return list;
		// Only regular files are collected, in listFiles order; subdirectories are skipped and not
		// searched, and each name is also printed to standard output.
		for (int i = 0; i < files.length; i++) {
			if (files[i].isFile()) {
				System.out.println("file：" + files[i].getName());
				list.add(files[i].getName());

			}
		}
		return list;
	}

	public static Bitmap getImageFromPath(String pathName) {
		// Null comes back when the file cannot be opened or when BitmapFactory cannot decode it;
		// the image is decoded at full size.
		Bitmap bitmap = null;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(pathName);
			bitmap = BitmapFactory.decodeStream(fis);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	public static boolean delete(String path) {
		// 判断文件不存在
		File file = new File(path);
		if (!file.exists()) {
			LogUtils.LOGD(TAG, "删除文件失败:" + path + "不存在！");
			return false;
		} else {
			// Regular files go to deleteSingleFile; any other existing entry goes to
			// deleteDirectory, which removes its contents first and returns false for anything
			// that is not a directory.
			if (file.isFile())
				return deleteSingleFile(path);
			else
				return deleteDirectory(path);
		}
	}

	/**
	 * Whether path lies inside folder once ".", ".." and links are resolved. The trailing
	 * separator keeps "/data/dl" from matching a sibling such as "/data/dl2/file".
	 */
	public static boolean isInside(String path, String folder) {
		try {
			String base = new File(folder).getCanonicalPath();
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			// A path equal to folder gives false because its canonical form lacks the trailing
			// separator; folder "/data/dl" and path "/data/dl/../dl/a" give prefix "/data/dl/" and
			// "/data/dl/a", which matches.
			return new File(path).getCanonicalPath().startsWith(prefix);
		} catch (IOException e) {
			// An I/O error while resolving either path counts as outside.
			return false;
		}
	}

	/**
	 * Deletes depth-first, children before their directory; individual delete results are ignored,
	 * so true comes back after any existing path, and false only when path does not exist.
	 */
	public static boolean deleteFile(File path) {
		if (path.isDirectory()) {
			if (!path.exists()) {
				LogUtils.LOGD(TAG, "删除目录失败：" + path + "不存在！");
				return false;
			}
			File[] files = path.listFiles();
			for (int i = 0; i < files.length; i++) {
				deleteFile(files[i]);
			}
			path.delete();
		} else {
			if (!path.exists()) {
				LogUtils.LOGD(TAG, "删除文件失败:" + path + "不存在！");
				return false;
			} else {

				path.delete();
			}
		}
		return true;
	}

	/**
	 * 删除单个文件
	 */
	public static boolean deleteSingleFile(String filePath) {
		File file = new File(filePath);
		// 如果文件路径所对应的文件存在，并且是一个文件，则直接删除
		if (file.exists() && file.isFile()) {
			// delete reports failure by returning false rather than throwing; deleteDirectory
			// stops on that false.
			if (file.delete()) {
				LogUtils.LOGD("--Method--", "Copy_Delete.deleteSingleFile: 删除单个文件" + filePath + "成功！");
				return true;
			} else {
				LogUtils.LOGD(TAG, "删除单个文件" + filePath + "失败！");
				return false;
			}
		} else {
			LogUtils.LOGD(TAG, "删除单个文件失败：" + filePath + "不存在！");
			return false;
		}
	}

	/**
	 * 删除目录及目录下的文件
	 */
	public static boolean deleteDirectory(String filePath) {
		// flag holds the result of the latest child deletion; the first failure ends the loop and
		// leaves the remaining children and the directory itself in place.
		boolean flag = true;
		// 如果filePath不以文件分隔符结尾，自动添加文件分隔符
		if (!filePath.endsWith(File.separator)) {
			filePath = filePath + File.separator;
		}
		File dirFile = new File(filePath);
		// 如果dir对应的文件不存在，或者不是一个目录，则退出
		if (!dirFile.exists() || !dirFile.isDirectory()) {
			LogUtils.LOGD(TAG, "删除目录失败：" + filePath + "不存在！");
			return false;
		}
		// 删除文件夹下的所有文件(包括子目录)
		File[] files = dirFile.listFiles();
		// Children are removed before the directory because delete succeeds only on an empty
		// directory; subdirectories recurse under the same rule.
		for (int i = 0; i < files.length; i++) {
			// 删除子文件
			if (files[i].isFile()) {
				flag = deleteSingleFile(files[i].getAbsolutePath());
				if (!flag) {
					break;
				}
			} // 删除子目录
			else if (files[i].isDirectory()) {
				flag = deleteDirectory(files[i].getAbsolutePath());
				if (!flag) {
					break;
				}
			}
		}
		if (!flag) {
			LogUtils.LOGD(TAG, "删除目录失败！");
			return false;
		}
		// 删除当前目录
		if (dirFile.delete()) {
			LogUtils.LOGD("--Method--", "Copy_Delete.deleteDirectory: 删除目录" + filePath + "成功！");
			return true;
		} else {
			LogUtils.LOGD(TAG, "删除目录：" + filePath + "失败！");
			return false;
		}
	}

	public static void removeFileByTime(String dirPath, int days) {

		File dirFile = new File(dirPath);
		// getDirAllFile lists only direct children, oldest first; a missing directory yields an
		// empty list, so nothing is deleted.
		List<File> list_file = getDirAllFile(dirFile);

		// Both "now" and each file time are rounded down to the minute by formatting and reparsing
		// with this pattern before the difference is taken.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date needRemoveDate = new Date(System.currentTimeMillis());
		try {
			needRemoveDate = sdf.parse(sdf.format(new Date(System.currentTimeMillis())));
		} catch (Exception e) {
			LogUtils.LOGD(TAG, "dataformat exeption e " + e.toString());
		}
		LogUtils.LOGD(TAG, "getNeedRemoveFile  dirPath = " + dirPath);

		for (File child : list_file) {

			try {
				Date firmDate = sdf.parse(sdf.format(new Date(child.lastModified())));

				long a = firmDate.getTime();
				long b = needRemoveDate.getTime();
				long different = b - a;

				// Integer division truncates to whole days: a file modified 3 days 23 hours ago
				// gives 3, so it is kept with days = 4 and deleted with days = 3.
				long param_day = different / (1000 * 60 * 60 * 24);

				if (days <= param_day) {
					// deleteFile removes directories recursively, so an old subdirectory goes with
					// all its contents whatever their own times.
					deleteFile(child);
				}
			} catch (Exception e) {
				LogUtils.LOGD(TAG, "dataformat exeption e " + e.toString());
			}

		}
	}

	public static void removeFileByCount(String dirPath, int remainCount) {

		File dirFile = new File(dirPath);
		// reverse = false sorts newest first, so indexes 0 to remainCount-1 are the newest entries
		// and are kept.
		List<File> list_file = getDirAllFileBytime(dirFile, false);

		LogUtils.LOGD(TAG, "getNeedRemoveFile  dirPath = " + dirPath);
		int listsize = 0;
		if (!list_file.isEmpty()) {
			listsize = list_file.size();
		}
		if (listsize > remainCount) {
			// With 7 entries and remainCount 5, indexes 5 and 6, the two oldest, are deleted; with
			// 5 or fewer nothing is removed.
			for (int i = remainCount; i < listsize; i++) {
				try {
					deleteFile(list_file.get(i));
				} catch (Exception e) {
					LogUtils.LOGD(TAG, "deleteFile exeption e " + e.toString());
				}
			}
		}
	}

	/**
	 * Callback the USB transfer loops call once per file, after that file's copy; currentCount is
	 * the zero-based index, so the last call has currentCount equal to totalCount - 1.
	 */
	public static interface FiletranceProgress {
		/**
		 * 
		 * @param currentCount
		 *            当前文件序号
		 * @param successCount
		 *            成功文件个数
		 * @param totalCount
		 *            要传送文件总数
		 */
		void progress(int currentCount, int successCount, int totalCount);
	}

	/**
	 * 获取系统电影目录路径
	 */
	static public String getMoviesPath() {
		// Public shared directory on primary external storage; it is not created here and may not
		// exist yet.
		File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
		return file.getAbsolutePath();
	}

	/**
	 * 获取系统下载目录路径
	 */
	static public String getDownloadPath() {
		File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		return file.getAbsolutePath();
	}

	/**
	 * 取出文件夹下的所有文件
	 */
	public static List<File> getDirAllFile(File file) {
		// Direct children only, files and directories alike, sorted in place by fileSortByTime
		// with the oldest lastModified first.
		List<File> res = new ArrayList<File>();
		File[] files = file.listFiles();
		if (files == null)
			return res;
		for (File child : files) {
			res.add(child);
		}
		fileSortByTime(res);
		return res;
	}

	/**
	 * 取出文件夹下的所有文件,按时间排序
	 *
	 * @param file
	 * @param reverse
	 *            true 从小到大，false从大到小
	 * @return
	 */
	public static List<File> getDirAllFileBytime(File file, boolean reverse) {
		// true gives oldest first and false gives newest first, matching fileSortByTime(List,
		// boolean).
		List<File> res = new ArrayList<File>();
		File[] files = file.listFiles();
		if (files == null)
			return res;
		for (File child : files) {
			res.add(child);
		}
		res = fileSortByTime(res, reverse);
		return res;
	}

	public static List<File> getDirAllFileBytimeAndExcept(File file, boolean reverse, String exceptStr) {
		List<File> res = new ArrayList<File>();
		File[] files = file.listFiles();
		if (files == null)
			return res;
		for (File child : files) {
			// Entries whose name ends with exceptStr are left out; a null or empty exceptStr
			// excludes nothing.
			if (!TextUtils.isEmpty(exceptStr) && child.getName().endsWith(exceptStr)) {
				continue;
			}
			res.add(child);
		}
		res = fileSortByTime(res, reverse);
		return res;
	}

	public static List<File> fileSortByTime(List<File> file) {
		// Sorts the caller's list in place and returns that same list; Collections.sort is stable,
		// so equal times keep their order, and a vanished file reads lastModified 0 and sorts
		// first.
		Collections.sort(file, new Comparator<File>() {

			public int compare(File arg0, File arg1) {
				if (arg0.lastModified() < arg1.lastModified()) {
					return -1;
				} else if (arg0.lastModified() > arg1.lastModified()) {
					return 1;
				} else {
					return 0;
				}
			}

		});
		return file;
	}

	public static List<File> fileSortByTime(List<File> file, boolean reverse) {
		// true keeps the ascending order of the one-argument overload; false flips both
		// comparisons so the newest file comes first.
		if (reverse) {
			Collections.sort(file, new Comparator<File>() {

				public int compare(File arg0, File arg1) {
					if (arg0.lastModified() < arg1.lastModified()) {
						return -1;
					} else if (arg0.lastModified() > arg1.lastModified()) {
						return 1;
					} else {
						return 0;
					}
				}

			});
		} else {
			Collections.sort(file, new Comparator<File>() {

				public int compare(File arg0, File arg1) {
					if (arg0.lastModified() > arg1.lastModified()) {
						return -1;
					} else if (arg0.lastModified() < arg1.lastModified()) {
						return 1;
					} else {
						return 0;
					}
				}

			});
		}

		return file;
	}

	public static boolean importFilePathFromUsb(Context context, String Localurl, String TargetPath, FiletranceProgress listener, String... name) {
		if (getConnectedUsbDevice(context) == null) {
			LogUtils.LOGD(TAG, "未找到USB设备");
			return false;
		}

		String USBPATH = getUsbDevicePath();
		if (USBPATH == null) {
			LogUtils.LOGD(TAG, "获取USB设备路径失败");
			return false;
		}

		List<File> list = new ArrayList<File>();

		for (String itemname : name) {
			// Each name is appended to Localurl without a separator, so Localurl must end with
			// "/"; a named directory adds its direct regular files only, and missing names are
			// skipped.
			File file = new File(Localurl + itemname);
			if (!file.exists())
				continue;
			if (file.isFile()) {
				list.add(file);
			} else if (file.isDirectory()) {
				for (File item : file.listFiles()) {
					if (item.isFile()) {
						list.add(item);
					}
				}
			}
		}

		return importFileFromUsb(context, TargetPath, listener, list);
	}

	public static boolean importFileFromUsb(Context context, String TargetPath, FiletranceProgress listener, List<File> fileList) {

		if (getConnectedUsbDevice(context) == null) {
			LogUtils.LOGD(TAG, "未找到USB设备");
			return false;
		}

		String USBPATH = getUsbDevicePath();
		if (USBPATH == null) {
			LogUtils.LOGD(TAG, "获取USB设备路径失败");
			return false;
		}

		int total = 0;
		// After the device and path checks pass, a null or empty list returns true at once, and
		// failed copies below lower only the success count, never the return value.
		if (fileList == null || fileList.isEmpty()) {
			return true;
		}
		int sucessNum = 0;
		total = fileList.size();

		for (int i = 0; i < total; i++) {
			// 导入文件
			File localfile = fileList.get(i);

			// Files go to TargetPath plus a separator plus the source file name, so same-named
			// sources overwrite each other.
			File destFile = new File(TargetPath + File.separator + localfile.getName());

			// 执行文件复制操作
			boolean exportSuccess = copyFile(localfile, destFile);

			// The log reads sucessNum before it is incremented, so it shows the count through the
			// previous file, while the listener receives the updated count.
			LogUtils.LOGD(TAG, "导入：" + i + " 成功:" + sucessNum + " 共：" + total);
			if (exportSuccess) {
				sucessNum++;
			}

			if (listener != null) {
				listener.progress(i, sucessNum, total);
			}
		}
		return true;
	}

	public static boolean exportFilesToUsb(Context context, String TargetPath, List<File> fileList, FiletranceProgress listener) {

		if (getConnectedUsbDevice(context) == null) {
			LogUtils.LOGD(TAG, "未找到USB设备");
			return false;
		}

		String USBPATH = getUsbDevicePath();
		if (USBPATH == null) {
			LogUtils.LOGD(TAG, "获取USB设备路径失败");
			return false;
		}

		int total = 0;

		if (fileList == null || fileList.isEmpty()) {
			return true;
		}
		int sucessNum = 0;
		total = fileList.size();

		for (int i = 0; i < total; i++) {
			// 导出文件
			File localfile = fileList.get(i);

			// USBPATH and TargetPath are joined with a separator, but TargetPath and the name are
			// not: "/mnt/usb", "logs/" and "a.txt" give "/mnt/usb/logs/a.txt", while TargetPath
			// "logs" gives "/mnt/usb/logsa.txt".
			File destFile = new File(USBPATH + File.separator + TargetPath + localfile.getName());

			// 执行文件复制操作
			boolean exportSuccess = copyFile(localfile, destFile);

			LogUtils.LOGD(TAG, "导出：" + i + " 成功:" + sucessNum + " 共：" + total);
			if (exportSuccess) {
				sucessNum++;
			}

			if (listener != null) {
				listener.progress(i, sucessNum, total);
			}
		}
		return true;
	}

	public static boolean exportFileToUsb(Context context, String TargetPath, File localfile) {

		if (getConnectedUsbDevice(context) == null) {
			LogUtils.LOGD(TAG, "未找到USB设备");
			return false;
		}

		String USBPATH = getUsbDevicePath();
		if (USBPATH == null) {
			LogUtils.LOGD(TAG, "获取USB设备路径失败");
			return false;
		}

		// Single-file form of exportFilesToUsb with the same destination rule; copyFile's result
		// is returned directly.
		File destFile = new File(USBPATH + File.separator + TargetPath + localfile.getName());

		// 执行文件复制操作
		return copyFile(localfile, destFile);
	}

	public static UsbDevice getConnectedUsbDevice(Context context) {
		// Returns the first attached device, in HashMap iteration order, whose device-level class
		// is mass storage; the classes of its interfaces are not checked.
		UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
		HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();

		for (UsbDevice device : deviceList.values()) {
			if (device.getDeviceClass() == UsbConstants.USB_CLASS_MASS_STORAGE) {
				return device;
			}
		}
		return null;
	}

	public static String getUsbDevicePath() {
		// The returned path is the primary external storage root, taken from Environment rather
		// than from the detected device.
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	public static void copyDataByUsb() {
		String usbpath = getUsbDevicePath();
		// Only updates the shared GlobalValue.USB_ROOT_PATH, and only when the path is non-empty.
		if (!usbpath.isEmpty()) {
			GlobalValue.USB_ROOT_PATH = usbpath;
		}
	}

	/**
	 * 复制文件，目标文件所在的目录必须是存在的
	 * 
	 * @param srcFile
	 *            源文件
	 * @param destFile
	 *            导出目标文件
	 * @return 执行成功返回 true，返回 false
	 */
	public static boolean copyFile(final File srcFile, final File destFile) {
		// Creating the destination up front is best effort: an IOException there is logged and the
		// copy is still attempted, so opening the stream reports the failure.
		try {
			if (!destFile.exists()) {
				destFile.createNewFile();
			}
		} catch (IOException e) {
			e.printStackTrace();
			LogUtils.LOGD(TAG, "文件复制失败");
		}
		// FileOutputStream truncates an existing destination; data moves in 1024-byte chunks with
		// only bytesRead bytes written each time, so a 2500-byte file takes reads of 1024, 1024
		// and 452.
		try (FileInputStream fis = new FileInputStream(srcFile); FileOutputStream fos = new FileOutputStream(destFile)) {
			byte[] buffer = new byte[1024];
			int bytesRead;
			while ((bytesRead = fis.read(buffer)) != -1) {
				fos.write(buffer, 0, bytesRead);
			}
			fos.flush();
			LogUtils.LOGD(TAG, "文件复制到USB成功");
		} catch (IOException e) {
			LogUtils.LOGE(TAG, "文件复制到USB失败: " + e.getMessage());
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * 创建指定路径下的多个文件夹
	 * 
	 * @param basePath
	 *            根目录路径
	 * @param folderNames
	 *            要创建的文件夹名称数组
	 */
	public static void createFolders(String basePath, String... folderNames) {
		// 确保根路径存在
		File baseDir = new File(basePath);
		if (!baseDir.exists()) {
			baseDir.mkdirs(); // 创建根路径
		}

		// 遍历文件夹名称数组，创建文件夹
		for (String folderName : folderNames) {
			// Each name is resolved under basePath and created with mkdirs, so "a/b" creates both
			// levels; an existing entry is only logged, even when it is a plain file.
			File folder = new File(basePath, folderName);
			if (!folder.exists()) {
				boolean created = folder.mkdirs(); // 创建文件夹
				if (created) {
					LogUtils.LOGD(TAG, "文件夹 " + folder.getAbsolutePath() + " 创建成功");
				} else {
					LogUtils.LOGD(TAG, "文件夹 " + folder.getAbsolutePath() + " 创建失败");
				}
			} else {
				LogUtils.LOGD(TAG, "文件夹 " + folder.getAbsolutePath() + " 已存在");
			}
		}
	}

	// 获取外部存储的路径
	private String checkExternalStorageState() {
		// The storage root is returned only in MEDIA_MOUNTED; read-only, unmounted and every other
		// state give the empty string.
		String flashlogpath = "";
		String state = Environment.getExternalStorageState();
		switch (state) {
		case Environment.MEDIA_MOUNTED:
			// 外部存储可读写
			flashlogpath = Environment.getExternalStorageDirectory().getPath();
			LogUtils.LOGD(TAG, "外部存储已挂载：" + flashlogpath);
			break;
		case Environment.MEDIA_MOUNTED_READ_ONLY:
			// 外部存储只读
			LogUtils.LOGD(TAG, "外部存储已挂载（只读）");
			break;
		default:
			// 外部存储不可用
			LogUtils.LOGD(TAG, "外部存储未挂载或状态异常");
			break;
		}
		return flashlogpath;
	}

	// 获取所有已挂载的存储设备
	private void checkExternalStorageState2(Context context) {
		StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
		List<StorageVolume> storageVolumes;
		storageVolumes = storageManager.getStorageVolumes();
		StringBuilder result = new StringBuilder();
		result.append("已挂载的外部存储设备：\n");

		// Every volume StorageManager returns is logged with its description and state; none are
		// filtered out by state here.
		for (StorageVolume volume : storageVolumes) {
			String state = volume.getState();
			String description = volume.getDescription(context);
			result.append("描述：").append(description).append("\n");
			result.append("状态：").append(state).append("\n\n");
		}
		LogUtils.LOGD(TAG, result.toString());
	}

	/**
	 * 删除文件
	 *
	 * @param delList
	 */
	private static void deleteFilesList(List<File> delList) {

		// Missing files are skipped and delete results are discarded.
		for (File f : delList) {
			if (f.exists()) {
				f.delete();
			}
		}
	}

	/**
	 * 删除文件
	 *
	 * @param delList
	 */
	private static List<Boolean> deleteFilesWithReturn(List<File> delList) {
		// One entry per file that existed at the check, so the list can be shorter than delList;
		// missing files leave no entry and do not count as failures.
		List<Boolean> list = new ArrayList<Boolean>();
		for (File f : delList) {
			if (f.exists()) {
				list.add(f.delete());
			}
		}
		return list;
	}

	/**
	 * Looks only at top-level entries of filterDirPath ending in sufix; matching regular files
	 * whose name contains except may be kept: the newest one for "apk", the newest two for "bin",
	 * those under two weeks old for "txt", and all of them for any other suffix.
	 */
	public static Boolean deleteFileByNameWithReturn(String filterDirPath, String sufix, String except) {
		boolean isSuccess;
		List<Boolean> list = new ArrayList<Boolean>();
		try {
			List<File> delList = new ArrayList<File>();
			List<File> keepFileList = new ArrayList<File>();
			File rootFile = new File(filterDirPath);
			if (rootFile.isDirectory()) {
				File[] files = rootFile.listFiles();
				if (files != null) {
					for (File file : files) {
						if (file.getName().endsWith(sufix)) {
							// Matching directories are never kept, and File.delete removes them
							// only when empty.
							if (!file.isFile() || !file.getName().contains(except)) {
								delList.add(file);
							} else {// 需要额外处理保留的那些软件，只保留最新的
								keepFileList.add(file);
							}
						}
					}
				}

				if (sufix.endsWith("apk")) {
					if (keepFileList.size() > 1) {
						// Sorted newest first, so subList(1, size) is every candidate but the
						// newest: three apks dated 1, 5 and 9 leave only the one dated 9.
						keepFileList.sort((file1, file2) -> Long.compare(file2.lastModified(), file1.lastModified()));
						List<File> sumList = keepFileList.subList(1, keepFileList.size());
						delList.addAll(sumList);
					}
				} else if (sufix.endsWith("bin")) {
					if (keepFileList.size() > 2) {
						keepFileList.sort((file1, file2) -> Long.compare(file2.lastModified(), file1.lastModified()));
						// The two newest are kept: four candidates give subList(2, 4), the two
						// oldest.
						List<File> sumList = keepFileList.subList(2, keepFileList.size());
						delList.addAll(sumList);
					}
				} else if (sufix.endsWith("txt")) {
					// filterOldFiles picks candidates older than twoWeekMillis, with no count
					// limit.
					List<File> sumList = filterOldFiles(keepFileList);
					delList.addAll(sumList);
				}

				if (!delList.isEmpty()) {
					list.addAll(deleteFilesWithReturn(delList));
				}
			}
		} catch (Exception e) {
		}

		// The result is true unless an attempted delete returned false; no matches, a path that is
		// not a directory, or an exception swallowed above also give true.
		for (int i = 0; i < list.size(); i++) {
			if (!list.get(i)) {
				isSuccess = false;
				return isSuccess;
			}

		}
		isSuccess = true;
		return isSuccess;
	}

	private static List<File> filterOldFiles(List<File> keepFileList) {
		List<File> delList = new ArrayList<File>();
		for (File filter : keepFileList) {
			if (filter.exists()) {
				// A file modified 15 days ago gives 1,296,000,000 ms, which is above
				// 1,209,600,000, so it is listed; the strict test keeps a file exactly 14 days
				// old.
				long time = System.currentTimeMillis() - filter.lastModified();
				if (time > twoWeekMillis) {
					delList.add(filter);
				}
			}
		}
		return delList;
	}

	public static boolean isAppInstalled(Context context, String pkgName) {
		final PackageManager packageManager = context.getPackageManager();
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		// Linear scan of every installed package with flags 0, comparing names exactly and
		// returning true on the first match.
		for (int i = 0; i < pinfo.size(); i++) {
			if (pkgName.equals(pinfo.get(i).packageName)) {
				return true;
			}
		}
		return false;
	}

	public static void uninstallApp(Context context, String packageName) {
		String packageURI = "package:" + packageName;
		Uri uri = Uri.parse(packageURI);
		// ACTION_DELETE with a "package:" URI opens the system uninstall screen, where the user
		// confirms; nothing reports whether the package was removed.
		Intent intent = new Intent(Intent.ACTION_DELETE, uri);
		context.startActivity(intent);
	}

	public static String uninstallApp(String packageName) {
		StringBuilder result = new StringBuilder();
		Process process = null;

		try {
			// Step 1: Request superuser privileges
			process = Runtime.getRuntime().exec("su");
			DataOutputStream outputStream = new DataOutputStream(process.getOutputStream());

			// Step 2: Issue the pm uninstall command
			String command = "pm uninstall " + shellQuote(packageName) + "\n";
			outputStream.writeBytes(command);
			outputStream.flush();

			// Step 3: Exit the shell
			outputStream.writeBytes("exit\n");
			outputStream.flush();

			// Step 4: Capture the command output
			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line;
			// stdout is read to end of stream before waitFor, which comes once the shell runs
			// "exit"; stderr is not read, so only stdout text reaches the result.
			while ((line = reader.readLine()) != null) {
				result.append(line).append("\n");
			}

			// Step 5: Wait for the process to finish
			process.waitFor();

			// Return the result
			return result.toString();
		} catch (Exception e) {
			e.printStackTrace();
			// Failures come back as text in the returned string rather than as an exception.
			return "Failed to uninstall " + packageName + ": " + e.getMessage();
		} finally {
			if (process != null) {
				// destroy runs on both paths, after waitFor when the command completed.
				process.destroy();
			}
		}
	}

	public static void launchApp(Context context, String packageName) {
		Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (launchIntent != null)
			context.startActivity(launchIntent);
	}

	public static void deleteOldFiles(String directoryPath, int daysOld) {
		// 使用find命令删除指定天数之前的文件
		String deleteCommand = "find " + shellQuote(directoryPath) + " -mindepth 1 \\( -type f -o -type d \\) -mtime +" + daysOld + " -exec rm -rf {} +";
		executeShellCommand(deleteCommand);
	}

	// 用单引号包裹参数，防止其内容被 shell 解释
	private static String shellQuote(String arg) {
		// Each embedded ' becomes '\'', which closes the quote, adds an escaped quote and reopens,
		// so a'b becomes 'a'\''b'; a null arg becomes the text "null" through String.valueOf.
		return "'" + String.valueOf(arg).replace("'", "'\\''") + "'";
	}

	private static void executeShellCommand(String command) {
		Process process = null;
		try {
			// 使用 "su" 执行命令，以确保有足够的权限
			process = Runtime.getRuntime().exec(new String[] { "su", "-c", command });

			// 读取命令的输出和错误信息
			logProcessOutput(process);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (process != null) {
				process.destroy();
			}
		}
	}

	private static void logProcessOutput(Process process) throws IOException {
		BufferedReader stdInput = new BufferedReader(new InputStreamReader(process.getInputStream()));
		BufferedReader stdError = new BufferedReader(new InputStreamReader(process.getErrorStream()));

		// 读取错误信息
		Thread errorThread = new Thread(() -> {
			try {
				String line;
				while ((line = stdError.readLine()) != null) {
					LogUtils.LOGE(TAG, "deleteCommand ERROR: " + line);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		});
		errorThread.start();

		// 读取标准输出
		String s;
		// stderr is read on its own thread while stdout is read here, and waitFor runs only after
		// both streams close.
		while ((s = stdInput.readLine()) != null) {
			LogUtils.LOGD(TAG, "deleteCommand OUTPUT: " + s);
		}

		try {
			errorThread.join();
			// The exit code is only logged, not returned to deleteOldFiles.
			int exitCode = process.waitFor();
			LogUtils.LOGD(TAG, "deleteCommand Command exited with code: " + exitCode);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public static void copyFromAssets(String sourceName, String destPath) {
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			is = BaseApplication.getInstance().getAssets().open(sourceName);
			// destPath and sourceName are joined without a separator, and no directory is created:
			// with destPath "/data/x/", asset "db/a.db" is written to "/data/x/db/a.db" only if
			// that folder exists.
			fos = new FileOutputStream(destPath + sourceName);
			byte[] buf = new byte[1024];
			int count = 0;
			while ((count = is.read(buf)) != -1) {
				fos.write(buf, 0, count);
			}
			fos.flush();
		} catch (Exception er) {
			// Errors are logged and not rethrown; the finally block closes whichever streams were
			// opened.
			LogUtils.LOGE(TAG, "copyFromAssets ERROR: " + er);
		} finally {
			try {
				if (fos != null)
					fos.close();
				if (is != null)
					is.close();
			} catch (Exception er) {
				er.printStackTrace();
			}
		}
	}

	/**
	 * 修改文件名
	 * 
	 * @param src
	 *            源文件
	 * @param dst
	 *            目标文件
	 * @return
	 */
	public static boolean rename(File src, File dst) {
		LogUtils.LOGV(TAG, "rename src = " + src + " dst = " + dst);
		boolean result = false;
		try {
			// renameTo reports failure by returning false; the catch covers exceptions such as
			// SecurityException, and false comes back either way.
			result = src.renameTo(dst);
		} catch (Exception e) {
			LogUtils.LOGE(e.getMessage());
		}
		return result;
	}

	public static String getFileSize(long fileSize) {
		// Plain division with no rounding: 1536 bytes gives KB 1.5 and MB 0.00146484375.
		double fileSizeKB = (double) fileSize / 1024.0;
		double fileSizeMB = fileSizeKB / 1024.0;
		return " fileSize: " + fileSize + ", KB: " + fileSizeKB + ", MB: " + fileSizeMB;
	}

	public static void getDevicesStorageSpace() {
		// Space is read for the volume holding GlobalValue.FILE_ROOT_PATH + "log/"; when that path
		// does not exist, getTotalSpace and getFreeSpace return 0.
		File file = new File(GlobalValue.FILE_ROOT_PATH + "log/");
		long totalSpace = file.getTotalSpace(); // 当前存储总的可用空间
		long freeSpace = file.getFreeSpace(); // 当前用户可以使用的空闲空间
		LogUtils.LOGI("当前存储总的可用空间totalSpace: " + getFileSize(totalSpace) + ", 当前用户可以使用的空闲空间: " + getFileSize(freeSpace));
	}

}
