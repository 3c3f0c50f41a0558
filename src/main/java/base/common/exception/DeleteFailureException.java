/*
 * Unchecked exception for a failed object deletion; the no-argument constructor supplies a fixed
 * default message, and the other three pass message and cause straight to RuntimeException.
 */
package base.common.exception;

/**
 * <p>
 * @title: DeleteFailureException.java 
 * @description: 删除对象失败异常
 * 
 */
public class DeleteFailureException extends RuntimeException {

	/**
	 * <p>创建一个{@code DeleteFailureException} ，不带详细信息或者嵌套的异常.
	 */
	public DeleteFailureException() {
		super("对象删除失败.");
	}
	
	public DeleteFailureException(String s, Throwable throwable) {
		super(s, throwable);
	}

	public DeleteFailureException(String s) {
		super(s);
	}

	public DeleteFailureException(Throwable throwable) {
		super(throwable);
	}
}
