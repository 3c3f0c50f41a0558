package base.service;

import java.util.*;
import javax.annotation.Resource;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import com.egf.qingbao.dict.entities.SysCode;

@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class SmokeTest {
	@Resource BaseService service;
	@Resource SysCodeService sysCodeService;
	@Test public void smoke() {
		System.out.println(service.find("from Unit"));
		LinkedHashMap<String, LinkedHashMap<String, SysCode>> m = sysCodeService.findByAppCode("base");
		for (String k : m.keySet()) System.out.println(k + " " + m.get(k).keySet());
		System.out.println(sysCodeService.findLowerUnits("510000000000", 1));
		System.out.println(sysCodeService.findLowerUnits_jy("510000000000", 0));
		System.out.println(service.findButton(1L, 1L));
		System.out.println(service.findListButton(1L, 1L));
		service.callSQLProcedure("call db_upgrade.pkg_db_iterate_dml.revert_db(?,?)", new Object[]{1.0f, "base"});
	}
}
