// Stand-in for the UC game SDK's exception: a call came without an activity.
package cn.gundam.sdk.shell.exception;

public class AliLackActivityException extends Exception {
	public AliLackActivityException(String call) {
		super(call + ": no activity");
	}
}
