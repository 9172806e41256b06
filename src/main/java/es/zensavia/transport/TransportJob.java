package es.zensavia.transport;

import es.zensavia.transport.config.Settings;
import es.zensavia.transport.model.QueuedMessage;
import es.zensavia.transport.http.FormPoster;
import es.zensavia.transport.util.ByteEncoder;
import es.zensavia.transport.util.Pauser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import org.apache.log4j.Logger;
import org.quartz.DisallowConcurrentExecution;
import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.slf4j.LoggerFactory;

@DisallowConcurrentExecution
public class TransportJob implements Job {

	private static final org.slf4j.Logger log = LoggerFactory.getLogger(TransportJob.class);
	private static final Logger oldLog = Logger.getLogger(TransportText.decode(""));

	private static boolean init = false;
	//Activar para el envío directo por http de los mensajes encolados
	public static boolean oldMethod = false;
	//Desactivar si no se quiere desencolar mensajes
	public static boolean mailInMsg = true;
	//Activar para leer la versión raw del contenido de los mensajes
	public static boolean mailInEnc = false;
	//Número de intentos de envío para un mensaje
	public static int resendNumber;
	
	@Override
	public void execute(JobExecutionContext context) throws JobExecutionException {
		log.info(ServiceText.decode(""));

		run();
	}

	public final void run() {
		log.info(TransportText.decode(""));
		//Envío de los mensajes encolados pendientes de procesar
		final SessionSource queueSource = queueSessionSource();
		final Session session = openSession(queueSource);
		try {
			final List<Long> ids = findQueuedIds(session, new Integer[]{boxFirstQueuedStatus(8), boxSecondQueuedStatus(0)});
			if (!ids.isEmpty()) {
				log.info(TransportText.decode(""), boxQueuedCount(ids.size()));
				if (oldMethod) {
					sendMessages(ids, session);
				}
				if (mailInMsg) {
					deliverMessages(ids, session);
				}
				log.info(TransportText.decode(""));
			}
		} catch (Throwable th) {
			log.error(TransportText.decode(""), th);
		}
		//Procesamiento de los mensajes que hayan sido marcados para realizar acciones
		final int minim = Settings.getInstance().getStoredInt(TransportText.decode(""), 120);
		final SessionSource actionSource = actionSessionSource();
		final Config config = openActionConfig(actionSource);
		try {
			List<Long> idsAct = null;
			if (minim <= 0) {
				idsAct = findActionIds(config, new Integer[]{boxFirstActionStatus(8), boxSecondActionStatus(1008), boxThirdActionStatus(0), boxFourthActionStatus(1000), boxFifthActionStatus(40), boxSixthActionStatus(48)});
			} else {
				idsAct = findLimitedActionIds(config, minim, new Integer[]{boxFirstLimitedStatus(8), boxSecondLimitedStatus(1008), boxThirdLimitedStatus(0), boxFourthLimitedStatus(1000)});
				final int actMas = idsAct.size();
				if (actMas < minim) {
					List<Long> aux = findRemainingActionIds(config, minim - actMas, new Integer[]{boxFirstRemainingStatus(40), boxSecondRemainingStatus(48)});
					idsAct.addAll(aux);
					log.debug(TransportText.decode(""), boxLimitedCount(actMas), boxRemainingCount(aux.size()));
				}
			}
			if (!idsAct.isEmpty()) {
				log.info(TransportText.decode(""), boxActionCount(idsAct.size()));
				processMessages(idsAct, config);
				log.info(TransportText.decode(""));
			}
		} catch (Throwable th) {
			log.error(TransportText.decode(""), th);
		}
		boolean enableNotif = Settings.getInstance().getStoredBoolean(TransportText.decode(""), true);
		if (enableNotif) {
			log.debug(TransportText.decode(""));
			requestNotifications(openNotifyConfig(notifySessionSource()), new Integer[]{boxFirstNotifyStatus(1), boxSecondNotifyStatus(41)});
		} else {
			clearNotifications(openClearConfig(clearSessionSource()), new Integer[]{boxClearStatus(41)});
		}
		log.info(TransportText.decode(""));
	}
	
	private static void sendMessages(List<Long> ids, Session session) {
		log.debug(TransportText.decode(""));
		final Settings set = Settings.getInstance();
		final String url = set.getString(TransportText.decode(""));
		//Crear objeto para conexión http
		final FormPoster connection = new FormPoster();
		setPosterUrl(connection, url);
		//Procesar mensajes de forma individual
		for (Long idMsgIn : ids) {
			final QueuedMessage message = loadMessage(session, unboxMessageId(idMsgIn));
			final byte[] messageBytes = message.getContent();
			final String id = message.getId();
			log.debug(TransportText.decode(""), message.getId());
			//Tipos de error generados
			int registro = 0;
			//Mensaje de respuesta
			String resultado = null;
			try {
				//Cuerpo en formato raw
				final byte[] encodedBody = message.getRawContent();
				//Datos para enviar por Http
				final String bodyString = new String(messageBytes, StandardCharsets.UTF_8);
				resultado = postReport(connection, bodyString, id, ByteEncoder.encode(encodedBody));
				registro = 2;
				log.debug(TransportText.decode(""), bodyString, resultado);
			} catch (IOException e) {
				log.error(ioErrorText(appendIoErrorMessage(new StringBuilder(TransportText.decode("")), message)), e);
				registro = 8;
				resultado = ioErrorMessage(e);
			} catch (RuntimeException npe) {
				log.error(runtimeErrorText(appendRuntimeErrorMessage(new StringBuilder(TransportText.decode("")), message)), npe);
				registro = 9;
				resultado = runtimeErrorMessage(npe);
			} catch (Exception e) {
				log.error(errorText(appendErrorMessage(new StringBuilder(TransportText.decode("")), message)), e);
				registro = 10;
				resultado = errorMessage(e);
			}
			if (!mailInMsg && registro > 0) {
				//Registrar resultado
				saveSendStatus(session, message, registro, (byte[]) sendStatusBytes(resultado, StandardCharsets.UTF_8));
			}
		}
	}
	
	private void deliverMessages(List<Long> ids, Session session) {
		log.debug(TransportText.decode(""));
		//Tipos de error generados
		int registro = 0;
		//Cuerpo a enviar
		byte[] encodedBody = null;
		//Identificador del mensaje
		String id = null;
		final Settings set = Settings.getInstance();
		final int delayTime = set.getInt(TransportText.decode(""), 0);
		
		QueuedMessage msgIn = null;
		try {
			for (Long idMsgIn : ids) {
				msgIn = loadQueuedMessage(session, unboxQueuedId(idMsgIn));
				final Date date = msgIn.getDate();
				checkMessageDate(date);
				if (delayTime > 0) {
					log.debug(TransportText.decode(""), boxDelayTime(delayTime));
					Pauser.pause(delayTime);
				}
				id = msgIn.getId();
				if (mailInEnc) {
					encodedBody = msgIn.getRawContent();
					log.debug(TransportText.decode(""));
				} else {
					encodedBody = msgIn.getContent();
					log.debug(TransportText.decode(""));
				}
				//Reintentos de envío hasta agotar el número configurado
				for (int i = 1; i <= resendNumber; i++) {
					try {
						sendReport(id, TransportText.decode(""), encodedBody, new HashMap<String, String>());
						break;
					} catch (IOException | ParserConfigurationException | TransformerException e) {
						if (i >= resendNumber)
							throw e;	
						log.error(TransportText.decode(""), e);
						log.debug(TransportText.decode(""), boxRetriesLeft(resendNumber - i));
					}
				}					
				//Registrar resultado
				saveDeliveredStatus(session, msgIn, 1, (byte[]) deliveredStatusBytes(TransportText.decode(""), StandardCharsets.UTF_8));
			}
		} catch (IOException e) {
			log.error(TransportText.decode(""), e);
			saveIoFailureStatus(session, msgIn, 8, (byte[]) ioFailureStatusBytes(ioFailureMessage(e), StandardCharsets.UTF_8));
			registro = 8;
			//Se comprueba si el logger antiguo mostrara el error
			final boolean showOldError = set.getBoolean(TransportText.decode(""), false);
			if (showOldError) {
				//Mostrando error en logs
				oldLog.error(TransportText.decode(""), e);
				final Throwable cause = causeOf(e);
				final String eMessage = causeMessage(cause);
				final String eClass = classText(cause.getClass());
				final Properties prop = Settings.getErrorTexts();
	            if (hasMessageText(prop, eMessage))
					oldLog.info(messageText(prop, eMessage));
	            else if (hasClassText(prop, eClass))
					oldLog.info(classTextFor(prop, eClass));
	            else
					oldLog.info(TransportText.decode(""));
			}
		} catch (ParserConfigurationException | TransformerException npe) {
			log.error(TransportText.decode(""), npe);
			saveParserFailureStatus(session, msgIn, 9, (byte[]) parserFailureStatusBytes(parserFailureMessage(npe), StandardCharsets.UTF_8));
			registro = 9;
		} catch (Exception e) {
			log.error(failureText(appendFailureMessage(new StringBuilder(TransportText.decode("")), msgIn)), e);
			saveFailureStatus(session, msgIn, 10, (byte[]) failureStatusBytes(failureMessage(e), StandardCharsets.UTF_8));
			registro = 10;
		}
		if (registro == 0)
			markProcessed(findProcessedMessages(session, new Integer[]{boxFirstProcessedStatus(8), boxSecondProcessedStatus(0)}));
		log.debug(TransportText.decode(""));
	}
	
}
