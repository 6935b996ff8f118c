/*
 * Holds the chat server host and port used by ServiceListTask, plus extraInfo, which is sent as
 * the guest key.
 */
package cn.solvario.sdk;

public class ServiceParameters {
	public String host;
	public int port;		
	public String extraInfo;
	final ServiceSystemActivity activity;
	public ServiceParameters(final ServiceSystemActivity activity) {
		super();
		this.activity = activity;
	}
	
}
