/*
 * Builds one-line log messages of the form action, runtime class name, result, period, with a
 * fixed Chinese action word for each operation. Methods ending in s add the success word and those
 * ending in f add the failure word.
 */
package base.common.util;

public class PrintLog {
	
	public static String print(String action, Object obj, String result){
		// obj must be non-null because its class name is read.
		return action+obj.getClass().getName()+result+".";
	}
	public static String printSaveLogs(Object obj){
		return print("保存对象", obj, "成功");
	}
	
	public static String printUpdateLogs(Object obj){
		return print("更新对象", obj, "成功");
	}
	public static String printSaveOrUpdateLogs(Object obj){
		return print("保存或更新对象", obj, "成功");
	}
	public static String printDeleteLogs(Object obj){
		return print("删除对象", obj, "成功");
	}
	public static String printSaveLogf(Object obj){
		return print("保存对象", obj, "失败");
	}
	public static String printUpdateLogf(Object obj){
		return print("更新对象", obj, "失败");
	}
	public static String printSaveOrUpdateLogf(Object obj){
		return print("保存或更新对象", obj, "失败");
	}
	public static String printDeleteLogf(Object obj){
		return print("删除对象", obj, "失败");
	}
	public static String printQueryLogf(Object obj){
		return print("检索对象", obj, "失败");
	}

}
