/*
 * Unchecked exception signalling that an object was already removed; the no-argument constructor
 * supplies a fixed default message, the others delegate to RuntimeException.
 */
package base.common.exception;

/**
 * <p>
 * @title: RemovedException.java 
 * @description: 对象已删除异常
 */
public class RemovedException extends RuntimeException{

	/**
	 * <p>创建一个{@code RemovedException} ，不带详细信息或者嵌套的异常.
	 */
	public RemovedException() {
		super("对象已删除.");
	}

	public RemovedException(String s, Throwable throwable) {
		super(s, throwable);
	}

	public RemovedException(String s) {
		super(s);
	}

	public RemovedException(Throwable throwable) {
		super(throwable);
	}

}
