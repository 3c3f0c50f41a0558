/*
 * Declares lookups over SysCode dictionary data: menu lists, value conversion and lower units
 * below a unit code. It does not extend BaseService and carries no transaction annotations.
 */
package base.service;

import com.egf.qingbao.dict.entities.SysCode;

import java.util.LinkedHashMap;
import java.util.List;

public interface SysCodeService
{

	public List<?> findMenu(String fcs_request);

	public List<?> findMenu(String fcs_request, String userUnitCode);

	public List<?> findMenu(String fcs_request, int level);

	public String convert(String dic, String value);

	/**
	 * Both map levels are LinkedHashMaps, so iteration follows insertion order at the outer and
	 * inner level.
	 */
	public LinkedHashMap<String, LinkedHashMap<String, SysCode>> findByAppCode(String appName);

	public List<SysCode> findLowerUnits(String unit_code, int level);
	
	public List<SysCode> findLowerUnits_jy(String unit_code, int level);
}
