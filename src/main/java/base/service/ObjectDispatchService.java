/*
 * Adds to BaseService one operation taking an ObjectDispatchesV2 and a client IP string.
 */
package base.service;

import com.egf.qingbao.model.ObjectDispatchesV2;

public interface ObjectDispatchService extends BaseService{

	public void sendObjectDispatches(ObjectDispatchesV2 transition,String clientipAddress);
	
}
