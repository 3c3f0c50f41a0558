package base.common.exception;

/**
 * <p>
 * @title: NoPurviewException.java 
 * @description: 授权对象操作权检查失败异常
 */
public class NoPurviewException extends RuntimeException {

	/**
	 * <p>创建一个{@code NoPurviewException} ，不带详细信息或者嵌套的异常.
	 */
	public NoPurviewException() {
		// Unlike the sibling exceptions, the no-arg form leaves the message null.
		super();
	}

	/**
	 * <p>创建一个{@code NoPurviewException} ，带给定的详细信息但不使用嵌套异常.
	 * @param message 异常信息
	 */
	public NoPurviewException(String message) {
		super(message);
	}

	/**
	 * <p>通过给定的嵌套异常创建一个{@code NoPurviewException} .
	 * @param cause the original {@code Throwable}
	 */
	public NoPurviewException(Throwable cause) {
		// With only a cause, RuntimeException sets the message to the cause's toString.
		super(cause);
	}

	/**
	 * <p>创建{@code NoPurviewException} ，同时通过给定的详细信息和嵌套异常.
	 * @param message 异常信息
	 * @param cause 原始异常
	 */
	public NoPurviewException(String message, Throwable cause) {
		super(message, cause);
	}
	
}
