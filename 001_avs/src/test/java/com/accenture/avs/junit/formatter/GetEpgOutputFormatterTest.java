/*
 * Builds a fixture in which an EpgProgram result carries status fields and a result object holding
 * one channel, and that channel holds one program entry. JUnit runs setUp before each test method,
 * so every test gets a freshly built bean rather than one changed by an earlier test.
 */
package com.accenture.avs.junit.formatter;

import com.accenture.avs.be.json.bean.EpgProgram;
import com.accenture.avs.be.json.bean.EpgProgramChList;
import com.accenture.avs.be.json.bean.EpgProgramList;
import com.accenture.avs.be.json.bean.EpgProgramResultObj;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;

public class GetEpgOutputFormatterTest {
	EpgProgram epgProgramBean = null;

	@Before
	public void setUp() throws Exception 
	{
		epgProgramBean = new EpgProgram();
		epgProgramBean.setErrorDescription("NO_ERROR");
		epgProgramBean.setMessage("MESSAGE");
		epgProgramBean.setResultCode("OK");
		epgProgramBean.setSystemTime("12345");
		
		EpgProgramResultObj resultObj = new EpgProgramResultObj();
		
		List<EpgProgramChList> arrayChennelList = new ArrayList<EpgProgramChList>();
		
		EpgProgramChList list = new EpgProgramChList();
		list.setChannelId("1");
		list.setChannelName("ChannelName");
		
		List<EpgProgramList> programList = new ArrayList<EpgProgramList>();
		// The program entry is left with no fields set; only its presence in the channel's list is
		// fixed.
		EpgProgramList program = new EpgProgramList();
		
		programList.add(program);
		list.setProgramList(programList);
		list.setSubscriptionId(1L);
		arrayChennelList.add(list);
		resultObj.setChannelList(arrayChennelList);
		
		epgProgramBean.setResultObj(resultObj);
		
	}
}
