/*
 * Builds a per-channel program list from two DAO results for a fixed time window and channel.
 * getVlcProgramData returns rows of [VlcContent, Content, Channel, Category], and
 * countVlcInProgramData returns [channel index, row count] pairs. The code relies on the data rows
 * being grouped in the same order as the count rows and walks them with a running start offset, so
 * each channel takes the next block of rows. The filled channel array is attached to a result
 * object, and only that object's non-nullness is asserted.
 */
package com.accenture.avs.junit.dao;

import com.accenture.avs.be.action.GetVLCProgramData;
import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.Category;
import com.accenture.avs.be.db.bean.Channel;
import com.accenture.avs.be.db.bean.Content;
import com.accenture.avs.be.db.bean.VlcContent;
import com.accenture.avs.be.db.dao.VlcProgramDataDAO;
import com.accenture.avs.be.db.util.ContentUtil;
import com.accenture.avs.be.json.bean.VlcProgram;
import com.accenture.avs.be.json.bean.VlcProgramChList;
import com.accenture.avs.be.json.bean.VlcProgramList;
import com.accenture.avs.be.json.bean.VlcProgramResultObj;

import java.util.List;

import junit.framework.TestCase;

import org.apache.log4j.Logger;
import org.junit.Test;

public class VlcDaoTest extends TestCase {

    /**
     * The logger is bound to GetVLCProgramData's class, so output logged through it appears under
     * that category.
     */
    private static Logger logger = Logger.getLogger(GetVLCProgramData.class);


	private static final long serialVersionUID = 1L;

// Dichiarazione di variabili
	private String startTime = "1355180400";
	private String endTime = "1355266799";
	private String parameterChannel = "PCTV";

	private Object[] inEsame = null;
	private Channel channel = null ;
	private Object[] vlcInExame = null;
	private long indexChannel = 0;
	private int countContentCanale = 0;
	/**
	 * Offset of the current channel's first row in the data list. It only grows, by each channel's
	 * count.
	 */
	private int indicePartenza = 0;
	private VlcContent vlcContent = null;
	private Content content = null;
	private Category categoria = null;
	
	private TenantConfigurator tenantConfigurator =  new TenantConfigurator();


	@Test
	public void testCountVlcInProgramData() throws Exception {
		tenantConfigurator.setTenantId("tenant1");
		// Reperisco i dati per la costruzione dell'oggetto da restituire
		List risultati = VlcProgramDataDAO.getVlcProgramData(startTime, endTime, parameterChannel, tenantConfigurator);

		// reperisco i valori distinti dei VLC in esame
		List distinctVlc = VlcProgramDataDAO.countVlcInProgramData(startTime, endTime, parameterChannel, tenantConfigurator);
		int numeroVlc = distinctVlc.size();

		// Costruisco l'oggetto di ritorno
		VlcProgramChList[] arrayChannelList = new VlcProgramChList[numeroVlc];
		VlcProgram vlcProgram = new VlcProgram();
		
		//imposto il system time
		long systemTyme = System.currentTimeMillis()/1000;
	
		vlcProgram.setSystemTime(String.valueOf(systemTyme));
	
		// Creo i canali
		for(int i =0; i < numeroVlc; i++){
			// Each count row holds [channel index, number of content rows] as Longs. For example,
			// a count of 3 with a start offset of 5 reads data rows 5, 6 and 7.
			vlcInExame = (Object[]) (Object[]) distinctVlc.get(i);
			indexChannel = (Long) vlcInExame[0];
			countContentCanale = ((Long) vlcInExame[1]).intValue();

			arrayChannelList[i] = new VlcProgramChList();
			arrayChannelList[i].setChannelId(String.valueOf(indexChannel));

			// Popolo una programList per ogni canale
			VlcProgramList[] vlcProgramList = null;
			vlcProgramList = new VlcProgramList[countContentCanale];
			int indice = 0;

			// The counts must add up to no more than the size of the data list, or get throws
			// IndexOutOfBoundsException.
			for(int x =indicePartenza; x < (indicePartenza + countContentCanale); x++){
				inEsame = (Object[]) (Object[]) risultati.get(x);
				vlcContent =  (VlcContent) inEsame[0];
				content =  (Content) inEsame[1];
				channel =  (Channel) inEsame[2];
				categoria =  (Category) inEsame[3];

				// The name is set again on every row of the block, so the last row decides it.
				arrayChannelList[i].setChannelName(channel.getName());

				vlcProgramList[indice] = new VlcProgramList();
				vlcProgramList[indice].setContentId(content.getContentId());
				vlcProgramList[indice].setContentTitle(ContentUtil.getTitolo(content, tenantConfigurator));
				
				vlcProgramList[indice].setContentSubtitle(ContentUtil.getSottotitolo(content, tenantConfigurator));
				vlcProgramList[indice].setDuration((int)content.getDuration());
				// The start time comes from the composite id and the end time from the row itself.
				// Both Dates are converted from milliseconds to whole seconds.
				vlcProgramList[indice].setStartTime((vlcContent.getCompId().getStartTime().getTime())/1000);
				vlcProgramList[indice].setEndTime(vlcContent.getEndTime().getTime()/1000);
				vlcProgramList[indice].setIsHD(content.getIsHd());
				vlcProgramList[indice].setIsEncrypted(content.getIsEncrypted());

				//PC LEVEL
				vlcProgramList[indice].setPcLevel(Integer.valueOf(content.getPcLevel().trim()));

				// The same array reference is set again on each row, so only its final, fully
				// filled state matters.
				arrayChannelList[i].setProgramList(vlcProgramList);

				indice += 1;
			}
			indice = 0;
			// Advancing by this channel's count moves the offset to the first row of the next
			// channel.
			indicePartenza += countContentCanale;
		}

		VlcProgramResultObj resultObj = new VlcProgramResultObj();
		vlcProgram.setResultObj(resultObj);


		resultObj.setChannelList(arrayChannelList);
		assertFalse("NULL test getVoucherIDTest", resultObj == null);
		

	}
	
	 
}
