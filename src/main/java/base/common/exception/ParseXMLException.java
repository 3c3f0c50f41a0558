/*
 * Unchecked exception for a failure to parse a settings XML file; the no-argument constructor
 * supplies a fixed default message, the rest delegate to RuntimeException.
 */
package base.common.exception;

/**
 * <p>
 * @title: ParseXMLException.java 
 * @description: 解析设置文件失败异常
 */
public class ParseXMLException extends RuntimeException{

	/**
	 * <p>创建一个{@code ParseXMLException} ，不带详细信息或者嵌套的异常.
	 */
	public ParseXMLException() {
		super("解析XML失败.");
	}

	public ParseXMLException(String s, Throwable throwable) {
		super(s, throwable);
	}

	public ParseXMLException(String s) {
		super(s);
	}

	public ParseXMLException(Throwable throwable) {
		super(throwable);
	}

}
