/*
 * Unchecked exception whose no-argument constructor supplies a fixed default message, while the
 * message and cause constructors hand their arguments directly to RuntimeException.
 */
package base.common.exception;

/**
 * <p>
 * @title: WrapEntityFailureException.java 
 * @description: 包装实体失败异常
 */
public class WrapEntityFailureException extends RuntimeException {

	/**
	 * <p>创建一个{@code WrapEntityFailureException} ，不带详细信息或者嵌套的异常.
	 */
	public WrapEntityFailureException() {
		super("对象删除失败.");
	}
	
	public WrapEntityFailureException(String s, Throwable throwable) {
		super(s, throwable);
	}

	public WrapEntityFailureException(String s) {
		super(s);
	}

	public WrapEntityFailureException(Throwable throwable) {
		super(throwable);
	}
}
