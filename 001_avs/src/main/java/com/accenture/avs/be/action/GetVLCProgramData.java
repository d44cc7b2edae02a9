/*
 * Serves a request for VLC programme listings as JSON, grouped by channel. validateRequest reads
 * and checks the request parameters into instance fields. executeRequest then reads those fields,
 * so it must run after validateRequest on the same object. executeRequest runs two DAO queries,
 * one for programme rows and one for a row count per channel, trims both to the channels asked
 * for, and walks the rows in consecutive per-channel blocks to fill the output beans.
 * GetVlcProgramDataOutputFormatter turns the result into JSON, and any failure in either step
 * leaves as an ActionException.
 */
package com.accenture.avs.be.action;

import com.accenture.avs.be.db.bean.Channel;
import com.accenture.avs.be.db.bean.ChannelTechnicalPkg;
import com.accenture.avs.be.db.bean.Content;
import com.accenture.avs.be.db.bean.LiveContentEPG;
import com.accenture.avs.be.db.bean.RelLiveContentExtrat;
import com.accenture.avs.be.db.bean.VlcContent;
import com.accenture.avs.be.db.dao.VlcProgramDataDAO;
import com.accenture.avs.be.db.util.ContentUtil;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.db.util.ValidatorUtils;
import com.accenture.avs.be.exception.ActionException;
import com.accenture.avs.be.formatter.GetVlcProgramDataOutputFormatter;
import com.accenture.avs.be.framework.GenericAction;
import com.accenture.avs.be.json.bean.EpgProgramList;
import com.accenture.avs.be.json.bean.TechnicalPackageObjResult;
import com.accenture.avs.be.json.bean.VlcProgram;
import com.accenture.avs.be.json.bean.VlcProgramChList;
import com.accenture.avs.be.json.bean.VlcProgramList;
import com.accenture.avs.be.json.bean.VlcProgramResultObj;
import com.accenture.avs.be.util.Constants;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class GetVLCProgramData extends GenericAction {

	private static Logger logger = Logger.getLogger(GetVLCProgramData.class);

	private static final long serialVersionUID = 1L;

	// oggetti HTTP di request
	private HttpServletRequest request = null;
	private HttpServletResponse response = null;
	private HttpSession sessionHttp = null; // HttpSession : permette l'identificazione di un utente durante un insieme
											// di pagine web

	// timestamp di inizio, fine e canale
	private String startTime = null;
	private String endTime = null;
	private String parameterChannel = null;

	private String language;

	// parametri richiesta
	private String channelId;
	private String startChannel;
	private String endChannel;

	// bean privati con referenza ai dati utilizzati in questi servizi
	private Object[] inEsame = null;
	private LiveContentEPG epgContent = null;
	private Channel channel = null;
	private Object[] epgInEsame = null;
	/**
	 * -1 means no channel range was given; otherwise it holds the number of positions in the
	 * range, endChannel - startChannel + 1, e.g. 3 for channels 3 to 5.
	 */
	private int maxChannel = -1;
	private Object[] vlcInExame = null;
	private List<EpgProgramList> epgProgramList = null;
	private List<TechnicalPackageObjResult> technicalPackageObjResultList = null;
	private TechnicalPackageObjResult techPackObjResult = null;
	private ChannelTechnicalPkg channelTecPkg = null;
	private long indexChannel = 0;
	private int countContentCanale = 0;
	/**
	 * Index in the programme rows where the current channel's block begins; it starts at 0 at
	 * construction and grows by each channel's full count, rows skipped by the cap included.
	 */
	private int indicePartenza = 0;
	private String urlPicture = null;
	private String externalChannelId = null;
	private VlcContent vlcContent = null;
	private Content content = null;

	private Set<RelLiveContentExtrat> setRelLiveContentExtrats = null;

	/**
	 * Stays 0 when the parameter is absent, which puts no cap on rows per channel.
	 */
	private int maxResultsPerChannel = 0;
	private String tenantId = null;

	// Il costruttore chiama quello della classe padre per creare un oggetto di
	// quella classe
	public GetVLCProgramData(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);

		// Request and response are also kept in this class's own fields, which validateRequest
		// reads.
		this.request = request;
		this.response = response;
	}

	@Override
	public void validateRequest() throws ActionException {

		try {

			// si recuperano i parametri della request e si controlla se sono validi...
			parameterChannel = request.getParameter(Constants.CHANNEL);

			startTime = request.getParameter(Constants.START_TIME_STAMP);
			endTime = request.getParameter(Constants.END_TIME_STAMP);

			// se non riesce a passare i controlli lancia una ActionException con il nome
			// del parametro
			ValidatorUtils.checkParameter(Constants.START_TIME_STAMP, startTime, tenantConfigurator);
			validateNumberParameter(Constants.START_TIME_STAMP, startTime);

			channelId = request.getParameter(Constants.CHANNEL_ID);
			// A blank channelId counts as absent. Each semicolon-separated part must parse as an
			// int, and the list is rewritten with commas, e.g. "12;15" becomes "12,15", which
			// executeRequest splits again.
			if (channelId != null && !channelId.trim().equals("")) {
				String[] channelControl = channelId.split(";");
				for (String string : channelControl) {
					try {
						Integer.parseInt(string);
					} catch (NumberFormatException e) {
						throw new ActionException(systemMessages.ERROR_BE_ACTION_3019_INVALID_PARAMETER
								+ " - ChannelId");
					}
				}
				channelId = channelId.replaceAll(";", ",");
			}

			startChannel = request.getParameter(constantsParameter.START_CHANNEL);
			endChannel = request.getParameter(Constants.END_CHANNEL);

			// An empty string skips the number check here, but a non-null startChannel is still
			// parsed further down, so "" fails there and ends as the generic validation error.
			if (startChannel != null && !startChannel.equals(""))
				validateNumberParameter(constantsParameter.START_CHANNEL, startChannel);

			if (endChannel != null && !endChannel.equals(""))
				validateNumberParameter(Constants.END_CHANNEL, endChannel);

			// A non-numeric value throws NumberFormatException, which the catch below turns into
			// the 3020 validation error.
			if (request.getParameter(Constants.MAX_RESULTS_PER_CHANNEL) != null)
				maxResultsPerChannel = Integer.parseInt(request.getParameter(Constants.MAX_RESULTS_PER_CHANNEL));

			// startChannel and endChannel must come together; if only one is given, the message
			// names the one that is missing.
			if ((startChannel != null && endChannel == null) || (startChannel == null && endChannel != null)) {
				if (startChannel == null)
					throw new ActionException(systemMessages.ERROR_BE_ACTION_3000_MISSING_PARAMETER
							+ constantsParameter.START_CHANNEL);
				else
					throw new ActionException(
							systemMessages.ERROR_BE_ACTION_3000_MISSING_PARAMETER + Constants.END_CHANNEL);
			} else {
				if (startChannel != null) {
					if (Integer.parseInt(startChannel) < 1) {
						throw new ActionException(systemMessages.ERROR_BE_ACTION_3019_INVALID_PARAMETER
								+ constantsParameter.START_CHANNEL);
					}
					// The inner null check always holds here, because a lone startChannel was
					// rejected above; e.g. startChannel 3 and endChannel 5 give 3.
					if (startChannel != null && endChannel != null)
						maxChannel = (Integer.parseInt(endChannel) - Integer.parseInt(startChannel)) + 1;
				}
			}

			if (endTime != null && !endTime.equals(""))
				validateNumberParameter(Constants.END_TIME_STAMP, endTime);

			language = request.getParameter(Constants.LANGUAGE);

		} catch (Exception e) {
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR, e);
			// An ActionException passes through with its own message; any other exception, such as
			// a failed parse, is logged and replaced by the generic 3020 error.
			if (e instanceof ActionException)
				throw (ActionException) e;
			else
				throw new ActionException(systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR);
		}
	}

	// esegue la richiesta e restituisce in formato JSON i programmi VLC recuperati
	// dal database, raggruppati per canale
	@Override
	public Object executeRequest() throws ActionException {

		try {

			// Each row is an Object[] of VlcContent, Content and Channel at indexes 0 to 2, as the
			// casts below read it.
			List risultati = VlcProgramDataDAO.getVlcProgramData(startTime, endTime, parameterChannel,
					tenantConfigurator);

			// Each entry is an Object[] with the channel id as a Long at 0 and that channel's row
			// count as a Long at 1.
			List distinctVlc = VlcProgramDataDAO.countVlcInProgramData(startTime, endTime, parameterChannel,
					tenantConfigurator);
			// Only the channels asked for stay: the ids given, else the range of positions given, else all.
			Set<Long> askedIds = new HashSet<Long>();
			if (channelId != null && !channelId.trim().equals(""))
				for (String id : channelId.split(","))
					askedIds.add(Long.valueOf(id));
			// first is the zero-based position of startChannel; with startChannel 3 and maxChannel
			// 3 the kept positions are 2, 3 and 4 of the count list.
			int first = startChannel != null ? Integer.parseInt(startChannel) - 1 : 0;
			Set<Long> asked = new HashSet<Long>();
			int position = 0;
			for (Iterator it = distinctVlc.iterator(); it.hasNext(); position++) {
				Long id = (Long) ((Object[]) it.next())[0];
				// Ids from channelId take precedence over the range. Position counts every entry,
				// removed ones too, because it grows on each pass of the loop.
				if (askedIds.isEmpty() ? maxChannel == -1 || (position >= first && position < first + maxChannel) : askedIds.contains(id))
					asked.add(id);
				else
					it.remove();
			}
			// Programme rows of channels removed above are dropped as well, so the rows left line
			// up with the counts left for the block walk below.
			for (Iterator it = risultati.iterator(); it.hasNext();)
				if (!asked.contains(((Channel) ((Object[]) it.next())[2]).getChannelId()))
					it.remove();
			// numeroVlc is the number of channels kept and sizes the output channel array.
			int numeroVlc = distinctVlc.size();

			VlcProgramChList[] arrayChannelList = new VlcProgramChList[numeroVlc];

			VlcProgram vlcProgram = new VlcProgram();
			vlcProgram.setResultCode(Constants.OK);
			vlcProgram.setMessage("");
			vlcProgram.setErrorDescription("");

			// tempo di sistema in secondi
			long systemTyme = System.currentTimeMillis() / 1000;
			// System time is sent in whole seconds, the same unit as the programme start and end
			// times below.
			vlcProgram.setSystemTime(String.valueOf(systemTyme));

			VlcProgramList vlcProgramList[] = null;

			for (int i = 0; i < numeroVlc; i++) {

				// These fields are reused as scratch for each channel; the id and count come from
				// the count query entry.
				vlcInExame = (Object[]) distinctVlc.get(i);
				indexChannel = (Long) vlcInExame[0];
				countContentCanale = ((Long) vlcInExame[1]).intValue();

				arrayChannelList[i] = new VlcProgramChList();
				arrayChannelList[i].setChannelId(String.valueOf(indexChannel));

				// The array is sized from the count query, capped at maxResultsPerChannel when that
				// is above 0 (the default 0 puts no cap). If fewer rows are left, the trailing
				// entries stay null.
				vlcProgramList = new VlcProgramList[maxResultsPerChannel > 0 ? Math.min(countContentCanale, maxResultsPerChannel) : countContentCanale];

				int indice = 0;

				// Rows in risultati are read in consecutive blocks, one block per channel, so both
				// queries must return channels in the same order. The extra checks stop the loop
				// when a channel's count is larger than the rows left or the cap is reached.
				for (int x = indicePartenza; x < indicePartenza + countContentCanale && x < risultati.size() && indice < vlcProgramList.length; x++) {

					// Per row, the duration is cast to int, the start and end times are divided by
					// 1000 from milliseconds to seconds, and pcLevel is trimmed and parsed as an
					// integer, so a non-numeric level fails the whole request with 3021.
					inEsame = (Object[]) risultati.get(x);
					vlcContent = (VlcContent) inEsame[0];
					content = (Content) inEsame[1];
					channel = (Channel) inEsame[2];
					// The channel name comes from the rows, so a channel whose block has no rows
					// gets neither a name nor a program list.
					arrayChannelList[i].setChannelName(channel.getName());

					// The OTTV channel type gets its title from getTitoloUnico and an empty
					// subtitle; any other type takes title and subtitle from getTitolo and
					// getSottotitolo.
					vlcProgramList[indice] = new VlcProgramList();

					// setContentId
					vlcProgramList[indice].setContentId(content.getContentId());

					// setContentTitle
					if (parameterChannel.equalsIgnoreCase(Constants.OTTV))
						vlcProgramList[indice]
								.setContentTitle(ContentUtil.getTitoloUnico(content, tenantConfigurator));
					else
						vlcProgramList[indice].setContentTitle(ContentUtil.getTitolo(content, tenantConfigurator));

					// setContentSubtitle
					if (parameterChannel.equalsIgnoreCase(Constants.OTTV))
						vlcProgramList[indice].setContentSubtitle("");
					else
						vlcProgramList[indice]
								.setContentSubtitle(ContentUtil.getSottotitolo(content, tenantConfigurator));

					// setDuration
					vlcProgramList[indice].setDuration((int) content.getDuration());

					// setStartTime
					vlcProgramList[indice].setStartTime(vlcContent.getCompId().getStartTime().getTime() / 1000);

					// setEndTime
					vlcProgramList[indice].setEndTime(vlcContent.getEndTime().getTime() / 1000);

					// setIsHD
					vlcProgramList[indice].setIsHD(content.getIsHd());

					// setIsEncrypted
					vlcProgramList[indice].setIsEncrypted(content.getIsEncrypted());

					// setPCLevel
					vlcProgramList[indice].setPcLevel(Integer.valueOf(content.getPcLevel().trim()));

					// The same array reference is set on every row of the channel.
					arrayChannelList[i].setProgramList(vlcProgramList);

					indice++;

				}
				indice = 0;
				// Advance by the full count, not by indice, so rows cut by maxResultsPerChannel
				// are skipped: with counts 5 and 4 and a cap of 2, the second channel starts at
				// row 5 and fills rows 5 and 6.
				indicePartenza += countContentCanale;

			}

			VlcProgramResultObj resultObj = new VlcProgramResultObj();
			vlcProgram.setResultObj(resultObj);
			resultObj.setChannelList(arrayChannelList);

			String jsonOutput = GetVlcProgramDataOutputFormatter.bean2JSON(vlcProgram, tenantConfigurator);
			// A null result from the formatter is treated as a failure to build the JSON.
			if (jsonOutput == null)
				throw new ActionException(systemMessages.ERROR_BE_ACTION_3001_ERR_PROCESSING_BEAN2JSON);
			else
				return jsonOutput;

		} catch (Exception e) {
			// Every exception is logged and replaced by the generic 3021 error, including the 3001
			// ActionException thrown just above for null JSON, so callers see only the 3021
			// message.
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR, e);
			throw new ActionException(systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR);
		}
	}
}
