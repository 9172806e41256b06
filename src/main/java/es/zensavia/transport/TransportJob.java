/*
 * Runs as a Quartz job in three phases on every execution: it hands queued messages to
 * sendMessages and/or deliverMessages, pushes action records to their own destinations with
 * retries in processMessages, and then either requests or clears notifications. run first copies
 * the retry count and mode flags from Settings into public static fields that those methods read,
 * so it must set them before either phase starts. Each phase writes a numeric status back per
 * message, and the failure statuses 8, 1008 and 48 are among the statuses later runs query again.
 * Many calls go through private helpers that link a ConstantCallSite on first use through
 * bootstrapCallSite and cache it per slot in CallSiteLinkage, Linkage or CallLinkage.
 */
package es.zensavia.transport;

import es.zensavia.transport.config.Settings;
import es.zensavia.transport.model.QueuedMessage;
import es.zensavia.transport.http.FormPoster;
import es.zensavia.transport.util.ByteEncoder;
import es.zensavia.transport.util.Pauser;
import es.zensavia.cache.CacheConfig;
import es.zensavia.transport.model.TransportRecord;
import es.zensavia.transport.session.SessionHolder;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.text.SimpleDateFormat;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import org.apache.log4j.Logger;
import org.quartz.DisallowConcurrentExecution;
import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.slf4j.LoggerFactory;
import org.apache.commons.configuration.ConfigurationException;

/**
 * Job de envío de mensajes; no se ejecuta de forma concurrente.
 */
@DisallowConcurrentExecution
public class TransportJob implements Job {

	/**
	 * Used by run, sendMessages and deliverMessages; sendMessage and processMessages log through
	 * the separate logger field declared further down, which is bound to the same class.
	 */
	private static final org.slf4j.Logger log = LoggerFactory.getLogger(TransportJob.class);
	/**
	 * Second logger, from the log4j API rather than SLF4J, named by the text TransportText.decode
	 * returns for its key; deliverMessages writes to it only after an IOException and only when
	 * the show-old-error setting is true.
	 */
	private static final Logger oldLog = Logger.getLogger(TransportText.decode("transport.user"));

	//Activar para el envío directo por http de los mensajes encolados
	public static boolean oldMethod = false;
	//Desactivar si no se quiere desencolar mensajes
	public static boolean mailInMsg = true;
	//Activar para leer la versión raw del contenido de los mensajes
	public static boolean mailInEnc = false;
	//Número de intentos de envío para un mensaje
	public static int resendNumber;
	
	/**
	 * Quartz entry point; the annotation on the class keeps Quartz from starting a second
	 * execution of this job while one is running, which matters because run rewrites public static
	 * flags and counters shared by every instance. The context is not read; all input comes from
	 * Settings.
	 */
	@Override
	public void execute(JobExecutionContext context) throws JobExecutionException {
		log.info(ServiceText.decode(""));

		// run is called without a wrapper, so anything thrown from an unguarded step of run
		// (opening a session or config, or the notification phase) leaves execute as it is instead
		// of as a JobExecutionException.
		run();
	}

	/**
	 * The three phases run in a fixed order and the settings read at the top decide them: the
	 * retry count feeds both retry loops, and oldMethod and mailInMsg choose which queue senders
	 * run. Settings are read again on every call, so a configuration change takes effect at the
	 * next run.
	 */
	public final void run() {
		// Math.max keeps the count at least 1, so both retry loops make at least one attempt: a
		// configured 0 or -5 gives 1, and 3 is the fallback argument passed to getInt. The same
		// value is stored in resendNumber, read by deliverMessages, and maxRetries, read by
		// processMessages.
		resendNumber = maxRetries = Math.max(1, Settings.getInstance().getInt(TransportText.decode("transport.retries"), 3));
		// Enables sendMessages for the queued ids; false is the fallback argument passed to
		// getBoolean.
		oldMethod = Settings.getInstance().getBoolean(TransportText.decode("transport.old-method.enabled"), false);
		// Enables deliverMessages and also suppresses the status write in sendMessages, so with
		// both flags on only deliverMessages records the outcome; true is the fallback argument.
		// mailInEnc has no setting here and keeps whatever value the field already holds.
		mailInMsg = Settings.getInstance().getBoolean(TransportText.decode("transport.mail-in.enabled"), true);
		log.info(TransportText.decode(""));
		//Envío de los mensajes encolados pendientes de procesar
		final Session queueSource = queueSessionSource();
		final Holder session = openSession(queueSource);
		try {
			// The queue phase selects ids with status 8 or 0; 8 is also the status sendMessages
			// and deliverMessages write after an IOException, so such messages are selected again
			// on the next run.
			final List<Long> ids = findQueuedIds(session, new Integer[]{boxFirstQueuedStatus(8), boxSecondQueuedStatus(0)});
			if (!ids.isEmpty()) {
				// The count is boxed through its own linked helper and passed as the log argument.
				log.info(TransportText.decode(""), boxQueuedCount(ids.size()));
				// When both flags are true the same ids go first through sendMessages and then
				// through deliverMessages, so every message is handled by both paths in the same
				// run.
				if (oldMethod) {
					sendMessages(ids, session);
				}
				if (mailInMsg) {
					deliverMessages(ids, session);
				}
				log.info(TransportText.decode(""));
			}
		} catch (Throwable th) {
			// Catching Throwable, which also covers Errors and the checked exceptions that the
			// linkage helpers rethrow unchanged, keeps a queue-phase failure from stopping the
			// action phase.
			log.error(TransportText.decode(""), th);
		}
		//Procesamiento de los mensajes que hayan sido marcados para realizar acciones
		final int maxActions = Settings.getInstance().getInt(TransportText.decode("transport.actions.max-per-run"), 120);
		// As in the queue phase, source and config are opened outside the try, so a failure here
		// ends run before the notification phase.
		final Session actionSource = actionSessionSource();
		final Config config = openActionConfig(actionSource);
		try {
			List<Long> idsAct = null;
			// Uncapped: a single query with all six statuses 8, 1008, 0, 1000, 40 and 48.
			if (maxActions <= 0) {
				idsAct = findActionIds(config, new Integer[]{boxFirstActionStatus(8), boxSecondActionStatus(1008), boxThirdActionStatus(0), boxFourthActionStatus(1000), boxFifthActionStatus(40), boxSixthActionStatus(48)});
			} else {
				// Capped: the first query takes up to maxActions ids among statuses 8, 1008, 0 and
				// 1000, so those are served before records with 40 or 48.
				idsAct = findLimitedActionIds(config, maxActions, new Integer[]{boxFirstLimitedStatus(8), boxSecondLimitedStatus(1008), boxThirdLimitedStatus(0), boxFourthLimitedStatus(1000)});
				final int actMas = idsAct.size();
				// Only unused capacity goes to statuses 40 and 48: with maxActions 120 and 100 ids
				// returned the second query asks for 20; with 120 returned it is skipped.
				if (actMas < maxActions) {
					List<Long> aux = findRemainingActionIds(config, maxActions - actMas, new Integer[]{boxFirstRemainingStatus(40), boxSecondRemainingStatus(48)});
					// The extra ids are appended after the first batch, so processMessages handles
					// them last.
					idsAct.addAll(aux);
					// Both batch sizes are boxed through their own helpers for this debug line,
					// which is written only when the second query ran.
					log.debug(TransportText.decode(""), boxLimitedCount(actMas), boxRemainingCount(aux.size()));
				}
			}
			// An empty id list skips processMessages and both of its log lines.
			if (!idsAct.isEmpty()) {
				// The total count, after any second batch was appended, is boxed for the info
				// line.
				log.info(TransportText.decode(""), boxActionCount(idsAct.size()));
				processMessages(idsAct, config);
				log.info(TransportText.decode(""));
			}
		} catch (Throwable th) {
			// Any failure in the action phase is logged and does not prevent the notification
			// phase.
			log.error(TransportText.decode(""), th);
		}
		// The flag picks one of two calls each run; true is the fallback argument. Neither call
		// sits inside a try, so a failure in this phase escapes run.
		boolean enableNotif = Settings.getInstance().getBoolean(TransportText.decode("transport.notifications.enabled"), true);
		if (enableNotif) {
			log.debug(TransportText.decode(""));
			// Requests notifications for statuses 1 and 41, which are statuses processMessages
			// writes after a successful send (1 for ordinary records, 41 for records that had 40
			// or 48). The int result is ignored.
			requestNotifications(openNotifyConfig(notifySessionSource()), new Integer[]{boxFirstNotifyStatus(1), boxSecondNotifyStatus(41)});
		} else {
			// With notifications disabled only status 41 is passed, through a separately linked
			// config and session source.
			clearNotifications(openClearConfig(clearSessionSource()), new Integer[]{boxClearStatus(41)});
		}
		log.info(TransportText.decode(""));
	}
	
	/**
	 * Static path enabled by oldMethod: one FormPoster is built and given its URL once, then
	 * reused for every id. Each message has its own try, so one failure is logged and recorded but
	 * the loop continues, unlike deliverMessages.
	 */
	private static void sendMessages(List<Long> ids, Holder session) {
		log.debug(TransportText.decode(""));
		final Settings set = Settings.getInstance();
		// The URL is read once per call, with no fallback argument.
		final String url = set.getString(TransportText.decode("transport.old-method.url"));
		//Crear objeto para conexión http
		final FormPoster connection = new FormPoster();
		// Setting the URL goes through a linked helper that takes the poster as its first argument
		// and returns nothing.
		setPosterUrl(connection, url);
		//Procesar mensajes de forma individual
		for (Long idMsgIn : ids) {
			// Loading the message and reading its content and id happen before the per-message
			// try, so an exception here leaves the loop and reaches the catch in run, skipping the
			// remaining ids.
			final QueuedMessage message = loadMessage(session, unboxMessageId(idMsgIn));
			final byte[] messageBytes = message.getContent();
			final String id = message.getId();
			log.debug(TransportText.decode(""), message.getId());
			//Tipos de error generados
			int registro = 0;
			//Mensaje de respuesta
			String resultado = null;
			// registro codes: 2 after a successful post, 8 after IOException, 9 after a
			// RuntimeException, 10 after any other Exception. The catches must keep this order
			// because Java rejects a superclass catch placed ahead of one of its subclasses.
			try {
				//Cuerpo en formato raw
				final byte[] encodedBody = message.getRawContent();
				//Datos para enviar por Http
				final String bodyString = new String(messageBytes, StandardCharsets.UTF_8);
				// Four arguments go to the post: the poster, the text body, the message id and the
				// raw content after ByteEncoder.encode. resultado keeps the returned text for the
				// status record.
				resultado = postReport(connection, bodyString, id, ByteEncoder.encode(encodedBody));
				registro = 2;
				// The debug line shows both the body sent and the reply text.
				log.debug(TransportText.decode(""), bodyString, resultado);
			} catch (IOException e) {
				// The log text is built by appending the message object to a StringBuilder and
				// converting it, each step through its own linked helper; the exception is passed
				// separately.
				log.error(ioErrorText(appendIoErrorMessage(new StringBuilder(TransportText.decode("")), message)), e);
				// Status 8 matches the queue query in run, so this message is selected again on a
				// later run.
				registro = 8;
				resultado = ioErrorMessage(e);
			} catch (RuntimeException npe) {
				// RuntimeException from the post or from decoding the body lands here.
				log.error(runtimeErrorText(appendRuntimeErrorMessage(new StringBuilder(TransportText.decode("")), message)), npe);
				// Status 9 is outside the statuses run queries, so this message is not selected
				// again automatically.
				registro = 9;
				resultado = runtimeErrorMessage(npe);
			} catch (Exception e) {
				log.error(errorText(appendErrorMessage(new StringBuilder(TransportText.decode("")), message)), e);
				// Status 10 is also outside the queried statuses.
				registro = 10;
				resultado = errorMessage(e);
			}
			// Every path that reaches this check has set registro to 2, 8, 9 or 10, so it reduces
			// to mailInMsg being false; when mailInMsg is true deliverMessages writes the status
			// for these ids instead.
			if (!mailInMsg && registro > 0) {
				//Registrar resultado
				saveSendStatus(session, message, registro, (byte[]) sendStatusBytes(resultado, StandardCharsets.UTF_8));
			}
		}
	}
	
	/**
	 * Instance path enabled by mailInMsg. Unlike sendMessages, the whole loop sits in one try: the
	 * first message that still fails after its retries stops the loop, gets a failure status, and
	 * the remaining ids wait for a later run. registro stays 0 only when every id was delivered.
	 */
	private void deliverMessages(List<Long> ids, Holder session) {
		// Start and end of delivery are logged at debug level around the whole loop.
		log.debug(TransportText.decode(""));
		//Tipos de error generados
		int registro = 0;
		//Cuerpo a enviar
		byte[] encodedBody = null;
		//Identificador del mensaje
		String id = null;
		// Settings is read once here and reused for the delay, every send URL and the
		// show-old-error flag.
		final Settings set = Settings.getInstance();
		// Pause in the units Pauser.pause takes, applied before every message, including the
		// first, when positive; 0 is the fallback argument.
		final int delayTime = set.getInt(TransportText.decode("transport.mail-in.delay"), 0);
		
		// Declared outside the loop so the catch blocks record the failure against the message
		// that was in progress; it is still null when the first load throws.
		QueuedMessage msgIn = null;
		try {
			for (Long idMsgIn : ids) {
				// Each Long id is unboxed through its own linked helper before the load by
				// primitive long.
				msgIn = loadQueuedMessage(session, unboxQueuedId(idMsgIn));
				final Date date = msgIn.getDate();
				// Checked for every message before any pause or send; whatever it throws ends the
				// loop through the outer catches.
				checkMessageDate(date);
				if (delayTime > 0) {
					// The delay is boxed through a linked helper only for this debug line.
					log.debug(TransportText.decode(""), boxDelayTime(delayTime));
					Pauser.pause(delayTime);
				}
				id = msgIn.getId();
				// mailInEnc selects the raw content, otherwise the normal content is sent; the
				// choice applies to every message of this call.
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
						// The URL is read from Settings on every attempt, and the same decoded
						// request id is used for every message, so sendMessage asks for the same
						// store system each time. The header map holds a single entry carrying the
						// message id.
						sendMessage(set.getString(TransportText.decode("transport.mail-in.url")), TransportText.decode("mailIn"), encodedBody, Collections.singletonMap(TransportText.decode("X-Message-Id"), id));
						break;
					} catch (IOException | ParserConfigurationException | TransformerException e) {
						// Example with resendNumber 3: failures on attempts 1 and 2 are logged
						// with 2 and 1 tries left, and a failure on attempt 3 is rethrown to the
						// outer catches. Attempts follow each other with no pause.
						if (i >= resendNumber)
							throw e;	
						// Intermediate failures are logged with their stack trace even though the
						// attempt is repeated.
						log.error(TransportText.decode(""), e);
						// Remaining tries are resendNumber minus the attempt number, boxed through
						// a linked helper.
						log.debug(TransportText.decode(""), boxRetriesLeft(resendNumber - i));
					}
				}					
				//Registrar resultado
				saveDeliveredStatus(session, msgIn, 1, (byte[]) deliveredStatusBytes(TransportText.decode("OK"), StandardCharsets.UTF_8));
			}
		} catch (IOException e) {
			// Reached when the last retry fails with IOException, or when a load, date check or
			// status write throws one; the status written is 8, which the queue query selects
			// again.
			log.error(TransportText.decode(""), e);
			// The failure is stored against msgIn with the exception text encoded as UTF-8; this
			// runs before the old-logger branch.
			saveIoFailureStatus(session, msgIn, 8, (byte[]) ioFailureStatusBytes(ioFailureMessage(e), StandardCharsets.UTF_8));
			registro = 8;
			//Se comprueba si el logger antiguo mostrara el error
			final boolean showOldError = set.getBoolean(TransportText.decode("transport.mail-in.show-old-error"), false);
			if (showOldError) {
				//Mostrando error en logs
				oldLog.error(TransportText.decode(""), e);
				// The explanation is keyed by the direct cause when there is one, otherwise by the
				// exception itself; only one level of cause is examined.
				final Throwable cause = causeOf(e) != null ? causeOf(e) : e;
				// This text is the first lookup key.
				final String eMessage = causeMessage(cause);
				// The class text of the same throwable is the second lookup key.
				final String eClass = classText(cause.getClass());
				final Properties prop = Settings.getErrorTexts();
	            // Lookup order: message text first, then class text, then a fixed fallback text,
	            // so a message-specific entry wins over a class entry.
	            if (hasMessageText(prop, eMessage))
					oldLog.info(messageText(prop, eMessage));
	            else if (hasClassText(prop, eClass))
					oldLog.info(classTextFor(prop, eClass));
	            else
					oldLog.info(TransportText.decode("Error de comunicación al entregar el mensaje"));
			}
		} catch (ParserConfigurationException | TransformerException e) {
			// Parser and transformer failures get status 9, which neither status set in run
			// contains, so these messages are not picked up again automatically.
			log.error(TransportText.decode(""), e);
			saveParserFailureStatus(session, msgIn, 9, (byte[]) parserFailureStatusBytes(parserFailureMessage(e), StandardCharsets.UTF_8));
			registro = 9;
		} catch (Exception e) {
			// Any other exception gets status 10, also outside the queried sets; the log text is
			// built from msgIn through the linked StringBuilder helpers.
			log.error(failureText(appendFailureMessage(new StringBuilder(TransportText.decode("")), msgIn)), e);
			saveFailureStatus(session, msgIn, 10, (byte[]) failureStatusBytes(failureMessage(e), StandardCharsets.UTF_8));
			registro = 10;
		}
		// Only a call with no failure marks messages processed; the mark takes the Date that
		// findProcessedMessages returns for statuses 8 and 0 on the same holder.
		if (registro == 0)
			markProcessed(findProcessedMessages(session, new Integer[]{boxFirstProcessedStatus(8), boxSecondProcessedStatus(0)}));
		log.debug(TransportText.decode(""));
	}
	

	/**
	 * Second SLF4J logger for the same class, used by sendMessage and processMessages.
	 */
	private final static org.slf4j.Logger logger = LoggerFactory.getLogger(TransportJob.class);
	public static boolean enabled = true;
	/**
	 * Retry bound for processMessages; it holds 0 until run assigns it, and run always assigns at
	 * least 1 before processMessages is called.
	 */
	public static int maxRetries = 0;

	/**
	 * Envía un mensaje.
	 * 
	 * @param uri URI
	 * @param requestId Identificador de la petición
	 * @param body Cuerpo del mensaje
	 * @param headers Cabeceras del mensaje
	 */
	private static void sendMessage(String uri, String requestId, byte[] body, Map<String, String> headers)
			throws IOException, ParserConfigurationException, TransformerException

	{
		// Cliente de envío
		final CacheConfig client = cacheConfig();

		// The client is fetched on every call, before anything else. Storing is on unless the
		// setting is false, and when on it runs before every send, including each retry from
		// deliverMessages and processMessages: a message sent on its third attempt has
		// client.store called three times.
		Settings config = Settings.getInstance();
		// Guardamos mensaje si lo indica
		if (config.getBoolean(EncodedTexts.decode("transport.store.enabled"), true)) {
			// Logged only when the store step runs.
			logger.debug(EncodedTexts.decode(""));
			// 1) Sistema de guardado
			String storeSystem = storeSystemFor(storeLocator(), requestId);
			// 2) Guardamos la información
			client.store(storeSystem);
			// Logs the request id and the store system chosen; an exception from store ends the
			// call before the send.
			logger.debug(EncodedTexts.decode(""), requestId, storeSystem);
		}

		// 3) Enviamos la petición
		client.send(uri, requestId, body, headers);
	}


	/**
	 * Sends each action record to its own destination through sendMessage with up to maxRetries
	 * attempts, then writes a new status derived from the old one. As in deliverMessages, one try
	 * wraps the loop, so the first failure stops it, a failure status is written for the record in
	 * progress, and later ids wait for another run.
	 */
	private void processMessages(List<Long> messages, Config config) throws ConfigurationException {
		// Delay and URI are read once per call from the same Settings instance.
		Settings settings = Settings.getInstance();
		// Tiempo de espera minimo entre envíos
		int sleepTime = settings.getInt(EncodedTexts.decode("transport.actions.delay"), 0);
		// 1) Uri a la que apuntar
		String uri = settings.getString(EncodedTexts.decode("transport.actions.url"));
		// 2) Generación del cliente de envío
		FormPoster sendClient = new FormPoster();
		// 3) Asignamos la uri al cliente
		assignUri(sendClient, uri);
		// 4) Otras variables a usar en el bucle
		int initTry = 1;
		// Kept outside the loop so the catch blocks see the record that was in progress.
		TransportRecord act = null;
		// Marks the start of the loop; the matching line at the end is written whether or not a
		// failure occurred.
		logger.debug(EncodedTexts.decode(""));
		try {
			for (Long message : messages) {

				// Si se ha configurado una pausa entre cada mensaje lo realizamos
				if (sleepTime > 0) {
					// The delay is boxed for the debug line through a linked helper before the
					// pause.
					logger.debug(EncodedTexts.decode(""), boxSleepTime(sleepTime));
					// A positive delay is applied before every record, including the first; 0 is
					// the fallback argument.
					Pauser.pause(sleepTime);
				}
				// An OutOfMemoryError during the load is handled once: the two memory helpers run
				// and the record is loaded again through a separately linked helper. A second
				// OutOfMemoryError is not caught here nor by the Exception catches below, so it
				// leaves processMessages and reaches run's Throwable catch.
				try {
					act = loadActionMessage(config, message);
				} catch (OutOfMemoryError ex) {
					// Registramos el error en los logs
					logger.error(EncodedTexts.decode(""), ex);
					// The error and a short debug line are logged before memory is released.
					logger.debug(EncodedTexts.decode(""));
					// Liberamos memoria
					freeMemory();
					freeMoreMemory();
					// Volvemos a obtener el mensaje
					act = reloadMessage(config, message);
				}
				// 1) Recuperamos el mensaje
				TransportRecord dmessage = act;
				// 2) Destino del mensaje
				String report = dmessage.getDestination();
				// 2.1) Cuerpo del mensaje
				byte[] body = dmessage.getBody();
				// 2.2) Identificador de la petición
				String requestID = dmessage.getRequestId();
				// 3) Definimos las cabeceras
				// 3.1) Formateamos la fecha del mensaje
				String xmlDate = formatDate(new SimpleDateFormat(EncodedTexts.decode("yyyy-MM-dd'T'HH:mm:ss")), dmessage.getDate());
				// 3.2) Objeto de mapeo para enviar las cabeceras
				Map<String, String> headers = new HashMap<>();
				// 3.3) Añadimos las cabeceras oportunas.
				headers.put(EncodedTexts.decode("X-Message-Date"), xmlDate);
				// 4) Envío con reintentos
				int actTry = initTry;
				// Example with maxRetries 3: attempts 1 and 2 log and continue, attempt 3
				// rethrows. With maxRetries below 1 the loop would not run; run keeps it at least
				// 1. Each attempt sends the same body and header map.
				while (actTry <= maxRetries) {
					try {
						// 4.1) Envío del mensaje
						sendMessage(report, requestID, body, headers);
						break;
					} catch (IOException | ParserConfigurationException | TransformerException e) {
						// 4.2) El mensaje ha fallado y revisamos el número de reintentos
						if (actTry < maxRetries)
						{
							// Logged with the stack trace before the next attempt, which starts
							// immediately.
							logger.error(EncodedTexts.decode(""), e);
							// Remaining tries are maxRetries minus the current attempt, boxed
							// through a linked helper.
							logger.debug(EncodedTexts.decode(""), boxRemainingTries((maxRetries - actTry)));
							// Otra oportunidad, sin hacer más cosas
						} else {
							// Sin más reintentos
							throw e;
						}
					}
					// Reached only after a caught failure, since a successful send breaks out
					// first.
					actTry++;
				}

				// Estado con el que se actualiza el mensaje
				int update = 1;
				// 1) Buscamos posibles etiquetas que identifiquen al tipo de mensaje
				if (matchesFirstTag(firstTag(), dmessage.getRequestId())) {
					// The entry comes from the Session returned by firstSession; the boolean
					// result of the mark is ignored.
					markFirstSession(firstSessionEntry(firstSession()),
							EncodedTexts.decode("first"));
				} else if (matchesSecondTag(secondTag(), dmessage.getRequestId())) {
					markSecondSession(secondSessionEntry(secondSession()),
							EncodedTexts.decode("second"));
				}
				// 2) Estado en base a los mensajes enviados
				if (dmessage.getStatus() == 1000 || dmessage.getStatus() == 1008) {
					update = 1001;
					SessionHolder sessionHolder = SessionHolder.getInstance();
					// Only records with status 1000 or 1008 reach this update.
					sessionHolder.update(dmessage.getDestination());
				} else if (dmessage.getStatus() == 0x28 || dmessage.getStatus() == 0x30) {
					update = 0x29;
				}
				// Written after each successful send with the encoded result text; the boolean
				// result is not checked.
				updateStatus(config,
						dmessage, update, (byte[]) encodeStatusText(EncodedTexts.decode("OK"), StandardCharsets.UTF_8));
			}
		} catch (IOException io) {
			// On IOException the failure status keeps the record in its group: 1000 or 1008
			// becomes 1008, 40 or 48 becomes 48, others become 8. All three are in the status sets
			// run queries, so the record is tried again on a later run.
			logger.error(EncodedTexts.decode(""), io);
			int errorUpdate = 8;
			if (act.getStatus() == 1000 || act.getStatus() == 1008) {
				errorUpdate = 1008;
			} else if (act.getStatus() == 0x28 || act.getStatus() == 0x30) {
				errorUpdate = 0x30;
		
			}
			// The exception text is encoded as UTF-8 and written with the chosen status.
			updateIoFailure(config, act, errorUpdate,
					(byte[]) encodeIoFailure(describeIoFailure(io), StandardCharsets.UTF_8));
		} catch (ParserConfigurationException | TransformerException ex) {
			// Parser or transformer failures give status 9, outside the queried sets.
			logger.error(EncodedTexts.decode(""), ex);
			//Actualizamos el fallo
			updateXmlFailure(config, act, 9,
					(byte[]) encodeXmlFailure(describeXmlFailure(ex), StandardCharsets.UTF_8));
		} catch (Exception e) {
			// Any other Exception gives status 10, also outside the queried sets; the log text is
			// built from the record through the linked StringBuilder helpers.
			logger.error(builderText(appendMessage(
					new StringBuilder(EncodedTexts.decode("")), act)), e);
			//Actualizamos el fallo
			updateFailure(config, act, 10,
					(byte[]) encodeFailure(describeFailure(e), StandardCharsets.UTF_8));
		}
		logger.debug(EncodedTexts.decode(""));
	}

	/**
	 * Bootstrap for every helper's call site, invoked with (lookup, name, type, data). The first
	 * eight characters of the name become the key, the data characters are transformed in place
	 * with it, and the result gives a class, a method and a descriptor. The method is looked up,
	 * adapted to the requested type and returned in a ConstantCallSite, so the target is fixed for
	 * good. The name only feeds the key, so changing a helper's label without its data breaks that
	 * link.
	 */
	private static Object bootstrapCallSite(Object l, Object n, Object t, Object r) {
		// The outer loop runs once: the flag is set to 2 before any work, so an exception anywhere
		// is swallowed, the loop ends and BootstrapMethodError is thrown with no cause attached.
		int bootstrapMethod = 0;
		while (bootstrapMethod == 0) {
			try {
				bootstrapMethod = 2;
				int hash0 = 0;
				int hash1 = 0;
				int hash2 = 0;
				int hash3 = 0;
				// Four key words, each packing two name characters.
				int[] z = new int[4];
				// Se intenta primero como char[] y, si falla, como String
				int nameAttempt = 0;
				char[] nameChars;
				// First tries n as char[]; a ClassCastException leaves nameAttempt at 2 and the
				// next pass converts n from a String instead. Either form works, and the String
				// form yields a copy.
				while (true) {
					if (nameAttempt != 0) {
						nameChars = ((String) n).toCharArray();
						break;
					}
					try {
						nameAttempt = 2;
						nameChars = (char[]) n;
					} catch (Exception castError) {
						continue;
					}
					break;
				}
				// Each word puts the odd-index character in the high 16 bits and the even-index
				// one in the low 16: characters 'A' and 'B' give 0x00420041. A name shorter than
				// eight characters throws ArrayIndexOutOfBoundsException here, which ends in
				// BootstrapMethodError.
				z[0] = (nameChars[1] << 16) | nameChars[0];
				z[1] = (nameChars[3] << 16) | nameChars[2];
				z[2] = (nameChars[5] << 16) | nameChars[4];
				z[3] = (nameChars[7] << 16) | nameChars[6];
				int dataAttempt = 0;
				char[] functionName;
				// Same char[]-then-String fallback for the data. The transform below writes into
				// this array, so a char[] argument would itself be changed, while a String
				// argument yields a fresh copy.
				while (true) {
					if (dataAttempt != 0) {
						functionName = ((String) r).toCharArray();
						break;
					}
					try {
						dataAttempt += 2;
						functionName = (char[]) r;
					} catch (Exception castError) {
						continue;
					}
					break;
				}
				int c0 = functionName.length;
				// At the start of every block of eight characters the four running words get 48
				// more mixing rounds with the key, so each block uses new key state; the words are
				// never reset, so each block depends on all rounds before it.
				for (int argument = 0; argument < c0; argument++) {
					if ((argument % 8) == 0) {
						for (int round = 0; round <= 47; round++) {
							// int overflow wraps silently by the language rules, so the same name
							// always produces the same sequence on every JVM.
							hash1 += hash0 + ((hash0 << 6) ^ (hash0 >> 8)) + (z[round % 4] + round);
							hash0 += hash1 + ((hash1 << 6) ^ (hash1 >> 8)) + (z[round % 4] + round);
							hash3 += hash2 + ((hash2 << 6) ^ (hash2 >> 8)) + (z[round % 4] + round);
							hash2 += hash3 + ((hash3 << 6) ^ (hash3 >> 8)) + (z[round % 4] + round);
						}
					}
					// Positions 0 and 4 of a block use the high half of hash0, 1 and 5 the low 16
					// bits of hash1, 2 and 6 the high half of hash2, 3 and 7 the low 16 bits of
					// hash3; the compound assignment to a char keeps only the low 16 bits of the
					// int.
					final int value = (argument % 8);
					switch (value) {
						case 0:
							functionName[argument]^=(hash0>>16);
							break;
						case 1:
							functionName[argument]^=hash1;
							break;
						case 2:
							functionName[argument]^=(hash2>>16);
							break;
						case 3:
							functionName[argument]^=hash3;
							break;
						case 4:
							functionName[argument]^=(hash0>>16);
							break;
						case 5:
							functionName[argument]^=hash1;
							break;
						case 6:
							functionName[argument]^=(hash2>>16);
							break;
						case 7:
							functionName[argument]^=hash3;
							break;
						default:
							break;
					}
				}
				// Resulting layout: char 0 selects the lookup kind, char 1 is the class-name
				// length L, and the class name fills indexes 2 to L+1. Class.forName with one
				// argument resolves through this class's loader.
				Class<?> className = Class.forName(new String(functionName, 2, functionName[1]));
				// Next, char L+2 is the method-name length M, the name fills indexes L+3 to L+M+2
				// and the rest is the descriptor; with L 5 and M 3 the name starts at 8 and the
				// descriptor at 11. The value 184 selects findStatic and anything else
				// findVirtual, where the receiver becomes the first parameter; asType then adapts
				// the handle to the helper's MethodType.
				switch (functionName[0]) {
					case 184:
						return new ConstantCallSite(((java.lang.invoke.MethodHandles.Lookup) l).findStatic(className, new String(functionName, ((functionName[1]) + 3), (functionName[((functionName[1]) + 2)])), java.lang.invoke.MethodType.fromMethodDescriptorString(new String(functionName, (((functionName[1]) + (functionName[((functionName[1]) + 2)])) + 3), (functionName.length - ((((functionName[1]) + (functionName[((functionName[1]) + 2)])) + 3)))), TransportJob.class.getClassLoader())).asType(((java.lang.invoke.MethodType) t)));
					default:
						return new ConstantCallSite(((java.lang.invoke.MethodHandles.Lookup) l).findVirtual(className, new String(functionName, ((functionName[1]) + 3), (functionName[((functionName[1]) + 2)])), java.lang.invoke.MethodType.fromMethodDescriptorString(new String(functionName, (((functionName[1]) + (functionName[((functionName[1]) + 2)])) + 3), (functionName.length - ((((functionName[1]) + (functionName[((functionName[1]) + 2)])) + 3)))), TransportJob.class.getClassLoader())).asType(((java.lang.invoke.MethodType) t)));
				}
			} catch(Exception exn) {
			}
		}
		// Reached only after an exception was swallowed above.
		throw new BootstrapMethodError();
}

/**
 * Helper pattern: read the slot, link on first use through CallSiteLinkage.site with
 * bootstrapHandle, cache the call site or the LinkageError with keep, then invoke the target.
 * invokeExact requires the static types at the call to match holderSiteType exactly, (Object)
 * returning Holder, which is why x is Object and the result is cast to Holder. run calls it with
 * the Session from queueSessionSource.
 */
private static Holder openSession(Object x){
    CallSiteLinkage cs = CallSiteLinkage.cells.get(0);
    if (cs == null) {
        try {
            cs = CallSiteLinkage.keep(0, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(),"Session.getHolder",holderSiteType(),"\u19fd\ud2d8\u192e\ud2b6\u1965\ud2bf\u192e\ud2ab\u02dc\u0127\u02d9\u012f\u02ce\u0168\u02db\u0134\u3d9b\u342b\u3d89\u3435\u3d95\u3437\u3d8e\u346b\u8894\u6730\u88b4\u6726\u88ae\u673a\u88a9\u675c\u7846\ucea8\u7855\uce85\u784e\ucea1\u7845\ucea8\uddb7\ua4c0\uddec\ua4a4\udda0\ua49b\uddea\ua492\u4ead\uaee4\u4ebb\uaeeb\u4ebe\uaee3\u4ea9\uaea5\uaf34\u8a7b\uaf21\u8a67\uaf33\u8a79\uaf2f\u8a7b\uc781\u9904\uc7bd\u9944\uc799\u994f\uc790\u9959\u2629"), null);
        } catch(LinkageError le) {
            // The LinkageError is cached, so this slot fails the same way on every later call
            // without trying to link again.
            cs = CallSiteLinkage.keep(0, null, le);
        }
    }
    try {
        // pass rethrows whatever the target threw, checked or not, without wrapping, so callers
        // see the target's own exception type.
        return (Holder) ((CallSite) cs.get()).getTarget().invokeExact(x);
    } catch(Throwable t) {
        throw CallSiteLinkage.pass(t);
    }
}

/**
 * Handle to bootstrapCallSite, cached in slot 1 and shared by every helper. If the lookup fails,
 * the converted LinkageError is cached and get rethrows it, so every helper that links afterwards
 * caches that same error in its own slot.
 */
private static MethodHandle bootstrapHandle(){
    CallSiteLinkage cs = CallSiteLinkage.cells.get(1);
    if (cs == null) {
        try {
            // bootstrapType must match the four Object parameters and Object return of
            // bootstrapCallSite exactly, or findStatic fails with NoSuchMethodException.
            cs = CallSiteLinkage.keep(1, MethodHandles.lookup().findStatic(TransportJob.class,"bootstrapCallSite",bootstrapType()), null);
        } catch(ReflectiveOperationException re) {
            // failure maps the reflective exception to the matching LinkageError subclass before
            // caching.
            cs = CallSiteLinkage.keep(1, null, CallSiteLinkage.failure(re));
        } catch(LinkageError le) {
            cs = CallSiteLinkage.keep(1, null, le);
        }
    }
    return (MethodHandle) cs.get();
}

/**
 * Four Object parameters and an Object result, the exact shape of bootstrapCallSite.
 */
private static MethodType bootstrapType(){
    Class<?>[] cs = {Object.class, Object.class, Object.class, Object.class};
    return MethodType.methodType(Object.class, cs);
}
/**
 * (Object)Holder, the exact shape openSession invokes.
 */
private static MethodType holderSiteType(){
    Class<?>[] cs = {Object.class};
    return MethodType.methodType(Holder.class, cs);
}
/**
 * No-argument helper in slot 2 returning the Session that run passes to openSession;
 * sessionSiteType supplies its type.
 */
private static Session queueSessionSource(){
    CallSiteLinkage cs = CallSiteLinkage.cells.get(2);
    if (cs == null) {
        try {
            cs = CallSiteLinkage.keep(2, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(),"Session.getInstance",sessionSiteType(),"\u19f3\ud2d8\u192e\ud2b6\u1965\ud2bf\u192e\ud2ab\u02dc\u0127\u02d9\u012f\u02ce\u0168\u02db\u0134\u3d9b\u342b\u3d89\u3435\u3d95\u3437\u3d8e\u346b\u8894\u6730\u88b4\u6726\u88ae\u673a\u88a9\u675e\u7846\ucea8\u7855\uce84\u784f\ucebe\u7855\uceac\uddab\ua48b\udda0\ua4c0\uddec\ua4a4\udda0\ua49b\u4ee7\uaef0\u4ead\uaee4\u4ebb\uaeeb\u4ebe\uaee3\uaf21\u8a26\uaf34\u8a7b\uaf21\u8a67\uaf33\u8a79\uc79a\u9959\uc781\u9904\uc7a6\u994e\uc786\u9958\u267b\ue149\u267c\ue11d"), null);
        } catch(LinkageError le) {
            cs = CallSiteLinkage.keep(2, null, le);
        }
    }
    try {
        // No arguments are passed, matching the empty parameter list of sessionSiteType.
        return (Session) ((CallSite) cs.get()).getTarget().invokeExact();
    } catch(Throwable t) {
        throw CallSiteLinkage.pass(t);
    }
}
/**
 * ()Session, shared by every no-argument helper that returns a Session.
 */
private static MethodType sessionSiteType(){
    Class<?>[] cs = {};
    return MethodType.methodType(Session.class, cs);
}

/**
 * Quartz job that does not run concurrently with itself. The helpers below link their
 * dynamic call sites lazily on first use and cache the result, or the linkage error,
 * by slot number.
 */
    private static List findQueuedIds(Object token, Integer[] clientStatuses) {
        // Queue id query in slot 3 of Linkage.cells, an array separate from CallSiteLinkage.cells.
        // It takes the holder and the status array built in run and returns the raw List that run
        // assigns to List<Long>.
        Linkage linked = Linkage.cells.get(3);
        if (linked == null) {
            try {
                linked = Linkage.keep(3,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "Holder.findIds", listOfObjectAndIntegersType(),
                        "\u30b9\u9546\u306a\u9529\u3021\u9520\u306a\u9534\u2225\ud4d0\u2220\ud4d8\u2237\ud49f\u2222\ud4c3\u3da8\u63da\u3dba\u63c4\u3da6\u63c6\u3dbd\u639a\u2ab1\ua9b4\u2a95\ua9bf\u2a9c\ua9a9\u2afe\ua9bd\u1610\u17f6\u161d\u17d1\u161d\u17eb\u1651\u17c3\ufa11\u25ee\ufa3c\u25f2\ufa3c\u25ab\ufa31\u25e5\u9506\u2e0e\u9547\u2e20\u9506\u2e1d\u950d\u2e0e\u804a\uc399\u8014\uc3c2\u8063\uc381\u804e\uc39d\u4d17\uc780\u4d03\uc7db\u4d1f\uc7c3\u4d59\uc7e3\u7e2c\uee04\u7e31\uee4c"),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(3, null, error);
            }
        }
        try {
            return (List) ((CallSite) linked.get()).getTarget().invokeExact(token, clientStatuses);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * (Object, Integer[])List, used by findQueuedIds and findActionIds.
     */
    private static MethodType listOfObjectAndIntegersType() {
        Class<?>[] parameters = {Object.class, Integer[].class};
        return MethodType.methodType(List.class, parameters);
    }

    /**
     * Slot 4; run passes 8 and puts the result first in the queue status array. Like every box
     * helper, the int parameter and Integer result must stay as declared to match integerOfIntType
     * under invokeExact.
     */
    private static Integer boxFirstQueuedStatus(int messagePeriod) {
        Linkage linked = Linkage.cells.get(4);
        if (linked == null) {
            try {
                linked = Linkage.keep(4,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "Integer.valueOf", integerOfIntType(),
                        "\ubcc0\u9b62\ubc12\u9b12\ubc0e\u9b12\ubc56\u9b1f\u1201\u17a0\u1207\u17e0\u1229\u17a0\u1214\u17ab\u4338\u0aa1\u432d\u0ac3\u4329\u0aa5\u4333\u0ab1\ub83b\u5b2d\ub838\u5b4a\ub817\u5b4b\ub812\u5b08\u2f6c\udd4a\u2f6c\udd13\u2f61\udd5d\u2f63\udd5b\ue8b7\u9d6e\ue8f6\u9d53\ue8fd\u9d40\ue8fd\u9d55\u2e9e"),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(4, null, error);
            }
        }
        try {
            return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(messagePeriod);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * (int)Integer, the shape of every box helper.
     */
    private static MethodType integerOfIntType() {
        Class<?>[] parameters = {int.class};
        return MethodType.methodType(Integer.class, parameters);
    }

    /**
     * Slot 5; run passes 0 for the second queue status.
     */
    private static Integer boxSecondQueuedStatus(int messagePeriod) {
        Linkage linked = Linkage.cells.get(5);
        if (linked == null) {
            try {
                linked = Linkage.keep(5,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "Integer.valueOf", integerOfIntType(),
                        "\ubcc0\u9b62\ubc12\u9b12\ubc0e\u9b12\ubc56\u9b1f\u1201\u17a0\u1207\u17e0\u1229\u17a0\u1214\u17ab\u4338\u0aa1\u432d\u0ac3\u4329\u0aa5\u4333\u0ab1\ub83b\u5b2d\ub838\u5b4a\ub817\u5b4b\ub812\u5b08\u2f6c\udd4a\u2f6c\udd13\u2f61\udd5d\u2f63\udd5b\ue8b7\u9d6e\ue8f6\u9d53\ue8fd\u9d40\ue8fd\u9d55\u2e9e"),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(5, null, error);
            }
        }
        try {
            return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(messagePeriod);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 6; boxes the number of queued ids for the queue-phase info line.
     */
    private static Integer boxQueuedCount(int id) {
        Linkage linked = Linkage.cells.get(6);
        if (linked == null) {
            try {
                linked = Linkage.keep(6,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "Integer.valueOf", integerOfIntType(),
                        "\ubcc0\u9b62\ubc12\u9b12\ubc0e\u9b12\ubc56\u9b1f\u1201\u17a0\u1207\u17e0\u1229\u17a0\u1214\u17ab\u4338\u0aa1\u432d\u0ac3\u4329\u0aa5\u4333\u0ab1\ub83b\u5b2d\ub838\u5b4a\ub817\u5b4b\ub812\u5b08\u2f6c\udd4a\u2f6c\udd13\u2f61\udd5d\u2f63\udd5b\ue8b7\u9d6e\ue8f6\u9d53\ue8fd\u9d40\ue8fd\u9d55\u2e9e"),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(6, null, error);
            }
        }
        try {
            return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(id);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 7; opens the Config used by the whole action phase from the Session that
     * actionSessionSource returns.
     */
    private static Config openActionConfig(Object name) {
        Linkage linked = Linkage.cells.get(7);
        if (linked == null) {
            try {
                linked = Linkage.keep(7,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "Session.getConfig", configOfObjectType(),
                        "\u19fd\ud2d8\u192e\ud2b6\u1965\ud2bf\u192e\ud2ab\u02dc\u0127\u02d9\u012f\u02ce\u0168\u02db\u0134\u3d9b\u342b\u3d89\u3435\u3d95\u3437\u3d8e\u346b\u8894\u6730\u88b4\u6726\u88ae\u673a\u88a9\u675c\u7846\ucea8\u7855\uce8e\u784e\ucea3\u7847\ucea4\udda2\ua4c0\uddec\ua4a4\udda0\ua49b\uddea\ua492\u4ead\uaee4\u4ebb\uaeeb\u4ebe\uaee3\u4ea9\uaea5\uaf34\u8a7b\uaf21\u8a67\uaf33\u8a79\uaf2f\u8a7b\uc781\u9904\uc7b6\u9944\uc79b\u994d\uc79c\u994c\u2629"),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(7, null, error);
            }
        }
        try {
            return (Config) ((CallSite) linked.get()).getTarget().invokeExact(name);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * (Object)Config, shared by the three config openers.
     */
    private static MethodType configOfObjectType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(Config.class, parameters);
    }

    /**
     * Slot 8; the Session source for the action phase.
     */
    private static Session actionSessionSource() {
        Linkage linked = Linkage.cells.get(8);
        if (linked == null) {
            try {
                linked = Linkage.keep(8,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "Session.getInstance", sessionSiteType(),
                        "\u19f3\ud2d8\u192e\ud2b6\u1965\ud2bf\u192e\ud2ab\u02dc\u0127\u02d9\u012f\u02ce\u0168\u02db\u0134\u3d9b\u342b\u3d89\u3435\u3d95\u3437\u3d8e\u346b\u8894\u6730\u88b4\u6726\u88ae\u673a\u88a9\u675e\u7846\ucea8\u7855\uce84\u784f\ucebe\u7855\uceac\uddab\ua48b\udda0\ua4c0\uddec\ua4a4\udda0\ua49b\u4ee7\uaef0\u4ead\uaee4\u4ebb\uaeeb\u4ebe\uaee3\uaf21\u8a26\uaf34\u8a7b\uaf21\u8a67\uaf33\u8a79\uc79a\u9959\uc781\u9904\uc7a6\u994e\uc786\u9958\u267b\ue149\u267c\ue11d"),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(8, null, error);
            }
        }
        try {
            return (Session) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 9; the uncapped action query, used only when maxActions is zero or negative, with all
     * six statuses.
     */
    private static List findActionIds(Object token, Integer[] clientStatuses) {
        Linkage linked = Linkage.cells.get(9);
        if (linked == null) {
            try {
                linked = Linkage.keep(9,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "Config.findIds", listOfObjectAndIntegersType(),
                        "\u3ea1\u45c8\u3e72\u45a7\u3e39\u45ae\u3e72\u45ba\u71c3\uaacb\u71c6\uaac3\u71d1\uaa84\u71c4\uaad8\uec30\ub91d\uec22\ub903\uec3e\ub901\uec25\ub95d\ud8a4\ue869\ud889\ue860\ud88e\ue861\ud8e0\ue860\ub05a\u70dc\ub057\u70fb\ub057\u70c1\ub01b\u70e9\uf5d1\ua767\uf5fc\ua77b\uf5fc\ua722\uf5f1\ua76c\ufed4\u6773\ufe95\u675d\ufed4\u6760\ufedf\u6773\u0e3d\uc8a6\u0e63\uc8fd\u0e14\uc8be\u0e39\uc8a2\u2947\ub9e8\u2953\ub9b3\u294f\ub9ab\u2909\ub98b\u5203\u5ecc\u521e\u5e84"),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(9, null, error);
            }
        }
        try {
            return (List) ((CallSite) linked.get()).getTarget().invokeExact(token, clientStatuses);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 10; run passes 8, the status written for ordinary records after an IOException.
     */
    private static Integer boxFirstActionStatus(int id) {
        Linkage linked = Linkage.cells.get(10);
        if (linked == null) {
            try {
                linked = Linkage.keep(10,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "Integer.valueOf", integerOfIntType(),
                        "\ubcc0\u9b62\ubc12\u9b12\ubc0e\u9b12\ubc56\u9b1f\u1201\u17a0\u1207\u17e0\u1229\u17a0\u1214\u17ab\u4338\u0aa1\u432d\u0ac3\u4329\u0aa5\u4333\u0ab1\ub83b\u5b2d\ub838\u5b4a\ub817\u5b4b\ub812\u5b08\u2f6c\udd4a\u2f6c\udd13\u2f61\udd5d\u2f63\udd5b\ue8b7\u9d6e\ue8f6\u9d53\ue8fd\u9d40\ue8fd\u9d55\u2e9e"),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(10, null, error);
            }
        }
        try {
            return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(id);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 11; run passes 1008, the status processMessages writes after an IOException for records
     * that had 1000 or 1008.
     */
    private static Integer boxSecondActionStatus(int id) {
        Linkage linked = Linkage.cells.get(11);
        if (linked == null) {
            try {
                linked = Linkage.keep(11,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "Integer.valueOf", integerOfIntType(),
                        "\ubcc0\u9b62\ubc12\u9b12\ubc0e\u9b12\ubc56\u9b1f\u1201\u17a0\u1207\u17e0\u1229\u17a0\u1214\u17ab\u4338\u0aa1\u432d\u0ac3\u4329\u0aa5\u4333\u0ab1\ub83b\u5b2d\ub838\u5b4a\ub817\u5b4b\ub812\u5b08\u2f6c\udd4a\u2f6c\udd13\u2f61\udd5d\u2f63\udd5b\ue8b7\u9d6e\ue8f6\u9d53\ue8fd\u9d40\ue8fd\u9d55\u2e9e"),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(11, null, error);
            }
        }
        try {
            return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(id);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 12; run passes 0.
     */
    private static Integer boxThirdActionStatus(int id) {
        Linkage linked = Linkage.cells.get(12);
        if (linked == null) {
            try {
                linked = Linkage.keep(12,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "Integer.valueOf", integerOfIntType(),
                        "\ubcc0\u9b62\ubc12\u9b12\ubc0e\u9b12\ubc56\u9b1f\u1201\u17a0\u1207\u17e0\u1229\u17a0\u1214\u17ab\u4338\u0aa1\u432d\u0ac3\u4329\u0aa5\u4333\u0ab1\ub83b\u5b2d\ub838\u5b4a\ub817\u5b4b\ub812\u5b08\u2f6c\udd4a\u2f6c\udd13\u2f61\udd5d\u2f63\udd5b\ue8b7\u9d6e\ue8f6\u9d53\ue8fd\u9d40\ue8fd\u9d55\u2e9e"),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(12, null, error);
            }
        }
        try {
            return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(id);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 13; run passes 1000, one of the two statuses processMessages turns into 1001 on
     * success.
     */
    private static Integer boxFourthActionStatus(int id) {
        Linkage linked = Linkage.cells.get(13);
        if (linked == null) {
            try {
                linked = Linkage.keep(13,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "Integer.valueOf", integerOfIntType(),
                        "\ubcc0\u9b62\ubc12\u9b12\ubc0e\u9b12\ubc56\u9b1f\u1201\u17a0\u1207\u17e0\u1229\u17a0\u1214\u17ab\u4338\u0aa1\u432d\u0ac3\u4329\u0aa5\u4333\u0ab1\ub83b\u5b2d\ub838\u5b4a\ub817\u5b4b\ub812\u5b08\u2f6c\udd4a\u2f6c\udd13\u2f61\udd5d\u2f63\udd5b\ue8b7\u9d6e\ue8f6\u9d53\ue8fd\u9d40\ue8fd\u9d55\u2e9e"),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(13, null, error);
            }
        }
        try {
            return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(id);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 14; run passes 40, which processMessages turns into 41 on success or into 48 on
     * IOException.
     */
    private static Integer boxFifthActionStatus(int id) {
        Linkage linked = Linkage.cells.get(14);
        if (linked == null) {
            try {
                linked = Linkage.keep(14,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "Integer.valueOf", integerOfIntType(),
                        "\ubcc0\u9b62\ubc12\u9b12\ubc0e\u9b12\ubc56\u9b1f\u1201\u17a0\u1207\u17e0\u1229\u17a0\u1214\u17ab\u4338\u0aa1\u432d\u0ac3\u4329\u0aa5\u4333\u0ab1\ub83b\u5b2d\ub838\u5b4a\ub817\u5b4b\ub812\u5b08\u2f6c\udd4a\u2f6c\udd13\u2f61\udd5d\u2f63\udd5b\ue8b7\u9d6e\ue8f6\u9d53\ue8fd\u9d40\ue8fd\u9d55\u2e9e"),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(14, null, error);
            }
        }
        try {
            return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(id);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 15; run passes 48, the IOException status for records that had 40 or 48, so such
     * records are queried again.
     */
    private static Integer boxSixthActionStatus(int id) {
        Linkage linked = Linkage.cells.get(15);
        if (linked == null) {
            try {
                linked = Linkage.keep(15,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "Integer.valueOf", integerOfIntType(),
                        "\ubcc0\u9b62\ubc12\u9b12\ubc0e\u9b12\ubc56\u9b1f\u1201\u17a0\u1207\u17e0\u1229\u17a0\u1214\u17ab\u4338\u0aa1\u432d\u0ac3\u4329\u0aa5\u4333\u0ab1\ub83b\u5b2d\ub838\u5b4a\ub817\u5b4b\ub812\u5b08\u2f6c\udd4a\u2f6c\udd13\u2f61\udd5d\u2f63\udd5b\ue8b7\u9d6e\ue8f6\u9d53\ue8fd\u9d40\ue8fd\u9d55\u2e9e"),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(15, null, error);
            }
        }
        try {
            return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(id);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 16; the capped query. Its int parameter receives maxActions from run, and its result is
     * the list later extended with the follow-up ids.
     */
    private static List findLimitedActionIds(Object token, int fromMessageId, Integer[] clientStatuses) {
        Linkage linked = Linkage.cells.get(16);
        if (linked == null) {
            try {
                linked = Linkage.keep(16,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "Config.findIds", listOfObjectIntAndIntegersType(),
                        "\u3ea1\u45c8\u3e72\u45a7\u3e39\u45ae\u3e72\u45ba\u71c3\uaacb\u71c6\uaac3\u71d1\uaa84\u71c4\uaad8\uec30\ub91d\uec22\ub903\uec3e\ub901\uec25\ub95d\ud8a4\ue869\ud889\ue860\ud88e\ue861\ud8e0\ue860\ub05a\u70dc\ub057\u70fb\ub057\u70c1\ub01b\u70fb\uf5c6\ua741\uf5f7\ua76c\uf5eb\ua76c\uf5b2\ua761\ufedb\u677a\ufedd\u673b\ufef3\u677a\ufece\u6771\u0e3f\uc8b1\u0e2a\uc8ef\u0e71\uc898\u0e32\uc8b5\u2950\ub9a6\u2909\ub9b2\u2952\ub9ae\u294a\ub9e8\u5226\u5ed6\u5219\u5ecb\u5251"),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(16, null, error);
            }
        }
        try {
            return (List) ((CallSite) linked.get()).getTarget().invokeExact(token, fromMessageId, clientStatuses);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * (Object, int, Integer[])List for the capped query and the follow-up query.
     */
    private static MethodType listOfObjectIntAndIntegersType() {
        Class<?>[] parameters = {Object.class, int.class, Integer[].class};
        return MethodType.methodType(List.class, parameters);
    }

    /**
     * Slot 17; 8 for the capped query.
     */
    private static Integer boxFirstLimitedStatus(int id) {
        Linkage linked = Linkage.cells.get(17);
        if (linked == null) {
            try {
                linked = Linkage.keep(17,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "Integer.valueOf", integerOfIntType(),
                        "\ubcc0\u9b62\ubc12\u9b12\ubc0e\u9b12\ubc56\u9b1f\u1201\u17a0\u1207\u17e0\u1229\u17a0\u1214\u17ab\u4338\u0aa1\u432d\u0ac3\u4329\u0aa5\u4333\u0ab1\ub83b\u5b2d\ub838\u5b4a\ub817\u5b4b\ub812\u5b08\u2f6c\udd4a\u2f6c\udd13\u2f61\udd5d\u2f63\udd5b\ue8b7\u9d6e\ue8f6\u9d53\ue8fd\u9d40\ue8fd\u9d55\u2e9e"),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(17, null, error);
            }
        }
        try {
            return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(id);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 18; 1008 for the capped query.
     */
    private static Integer boxSecondLimitedStatus(int id) {
        Linkage linked = Linkage.cells.get(18);
        if (linked == null) {
            try {
                linked = Linkage.keep(18,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "Integer.valueOf", integerOfIntType(),
                        "\ubcc0\u9b62\ubc12\u9b12\ubc0e\u9b12\ubc56\u9b1f\u1201\u17a0\u1207\u17e0\u1229\u17a0\u1214\u17ab\u4338\u0aa1\u432d\u0ac3\u4329\u0aa5\u4333\u0ab1\ub83b\u5b2d\ub838\u5b4a\ub817\u5b4b\ub812\u5b08\u2f6c\udd4a\u2f6c\udd13\u2f61\udd5d\u2f63\udd5b\ue8b7\u9d6e\ue8f6\u9d53\ue8fd\u9d40\ue8fd\u9d55\u2e9e"),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(18, null, error);
            }
        }
        try {
            return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(id);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

   // Each call site is linked on first use and kept under its cell index; a failed link is kept too.
   private static Integer boxThirdLimitedStatus(int p0) {
      // Slot 19, held in CallLinkage.cells; 0 for the capped query.
      CallLinkage linked = CallLinkage.cells.get(19);
      if (linked == null) {
         try {
            linked = CallLinkage.keep(19,
                  CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "Integer.valueOf", integerOfIntType(),
                  "\ubcc0\u9b62\ubc12\u9b12\ubc0e\u9b12\ubc56\u9b1f\u1201\u17a0\u1207\u17e0\u1229\u17a0\u1214\u17ab\u4338\u0aa1\u432d\u0ac3\u4329\u0aa5\u4333\u0ab1\ub83b\u5b2d\ub838\u5b4a\ub817\u5b4b\ub812\u5b08\u2f6c\udd4a\u2f6c\udd13\u2f61\udd5d\u2f63\udd5b\ue8b7\u9d6e\ue8f6\u9d53\ue8fd\u9d40\ue8fd\u9d55\u2e9e"),
                  null);
         } catch (LinkageError error) {
            linked = CallLinkage.keep(19, null, error);
         }
      }
      try {
         return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(p0);
      } catch (Throwable thrown) {
         throw CallLinkage.pass(thrown);
      }
   }

   /**
    * Slot 20; 1000 for the capped query.
    */
   private static Integer boxFourthLimitedStatus(int p0) {
      CallLinkage linked = CallLinkage.cells.get(20);
      if (linked == null) {
         try {
            linked = CallLinkage.keep(20,
                  CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "Integer.valueOf", integerOfIntType(),
                  "\ubcc0\u9b62\ubc12\u9b12\ubc0e\u9b12\ubc56\u9b1f\u1201\u17a0\u1207\u17e0\u1229\u17a0\u1214\u17ab\u4338\u0aa1\u432d\u0ac3\u4329\u0aa5\u4333\u0ab1\ub83b\u5b2d\ub838\u5b4a\ub817\u5b4b\ub812\u5b08\u2f6c\udd4a\u2f6c\udd13\u2f61\udd5d\u2f63\udd5b\ue8b7\u9d6e\ue8f6\u9d53\ue8fd\u9d40\ue8fd\u9d55\u2e9e"),
                  null);
         } catch (LinkageError error) {
            linked = CallLinkage.keep(20, null, error);
         }
      }
      try {
         return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(p0);
      } catch (Throwable thrown) {
         throw CallLinkage.pass(thrown);
      }
   }

   /**
    * Slot 21; the follow-up query, called with maxActions minus the first batch size, which is at
    * least 1 because it runs only when the first batch came back smaller.
    */
   private static List findRemainingActionIds(Object p0, int p1, Integer[] p2) {
      CallLinkage linked = CallLinkage.cells.get(21);
      if (linked == null) {
         try {
            linked = CallLinkage.keep(21,
                  CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "Config.findIds", listOfObjectIntAndIntegersType(),
                  "\u3ea1\u45c8\u3e72\u45a7\u3e39\u45ae\u3e72\u45ba\u71c3\uaacb\u71c6\uaac3\u71d1\uaa84\u71c4\uaad8\uec30\ub91d\uec22\ub903\uec3e\ub901\uec25\ub95d\ud8a4\ue869\ud889\ue860\ud88e\ue861\ud8e0\ue860\ub05a\u70dc\ub057\u70fb\ub057\u70c1\ub01b\u70fb\uf5c6\ua741\uf5f7\ua76c\uf5eb\ua76c\uf5b2\ua761\ufedb\u677a\ufedd\u673b\ufef3\u677a\ufece\u6771\u0e3f\uc8b1\u0e2a\uc8ef\u0e71\uc898\u0e32\uc8b5\u2950\ub9a6\u2909\ub9b2\u2952\ub9ae\u294a\ub9e8\u5226\u5ed6\u5219\u5ecb\u5251"),
                  null);
         } catch (LinkageError error) {
            linked = CallLinkage.keep(21, null, error);
         }
      }
      try {
         return (List) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
      } catch (Throwable thrown) {
         throw CallLinkage.pass(thrown);
      }
   }

   /**
    * Slot 22; 40 for the follow-up query.
    */
   private static Integer boxFirstRemainingStatus(int p0) {
      CallLinkage linked = CallLinkage.cells.get(22);
      if (linked == null) {
         try {
            linked = CallLinkage.keep(22,
                  CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "Integer.valueOf", integerOfIntType(),
                  "\ubcc0\u9b62\ubc12\u9b12\ubc0e\u9b12\ubc56\u9b1f\u1201\u17a0\u1207\u17e0\u1229\u17a0\u1214\u17ab\u4338\u0aa1\u432d\u0ac3\u4329\u0aa5\u4333\u0ab1\ub83b\u5b2d\ub838\u5b4a\ub817\u5b4b\ub812\u5b08\u2f6c\udd4a\u2f6c\udd13\u2f61\udd5d\u2f63\udd5b\ue8b7\u9d6e\ue8f6\u9d53\ue8fd\u9d40\ue8fd\u9d55\u2e9e"),
                  null);
         } catch (LinkageError error) {
            linked = CallLinkage.keep(22, null, error);
         }
      }
      try {
         return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(p0);
      } catch (Throwable thrown) {
         throw CallLinkage.pass(thrown);
      }
   }

   /**
    * Slot 23; 48 for the follow-up query.
    */
   private static Integer boxSecondRemainingStatus(int p0) {
      CallLinkage linked = CallLinkage.cells.get(23);
      if (linked == null) {
         try {
            linked = CallLinkage.keep(23,
                  CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "Integer.valueOf", integerOfIntType(),
                  "\ubcc0\u9b62\ubc12\u9b12\ubc0e\u9b12\ubc56\u9b1f\u1201\u17a0\u1207\u17e0\u1229\u17a0\u1214\u17ab\u4338\u0aa1\u432d\u0ac3\u4329\u0aa5\u4333\u0ab1\ub83b\u5b2d\ub838\u5b4a\ub817\u5b4b\ub812\u5b08\u2f6c\udd4a\u2f6c\udd13\u2f61\udd5d\u2f63\udd5b\ue8b7\u9d6e\ue8f6\u9d53\ue8fd\u9d40\ue8fd\u9d55\u2e9e"),
                  null);
         } catch (LinkageError error) {
            linked = CallLinkage.keep(23, null, error);
         }
      }
      try {
         return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(p0);
      } catch (Throwable thrown) {
         throw CallLinkage.pass(thrown);
      }
   }

   /**
    * Slot 24; boxes the first batch size for the debug line.
    */
   private static Integer boxLimitedCount(int p0) {
      CallLinkage linked = CallLinkage.cells.get(24);
      if (linked == null) {
         try {
            linked = CallLinkage.keep(24,
                  CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "Integer.valueOf", integerOfIntType(),
                  "\ubcc0\u9b62\ubc12\u9b12\ubc0e\u9b12\ubc56\u9b1f\u1201\u17a0\u1207\u17e0\u1229\u17a0\u1214\u17ab\u4338\u0aa1\u432d\u0ac3\u4329\u0aa5\u4333\u0ab1\ub83b\u5b2d\ub838\u5b4a\ub817\u5b4b\ub812\u5b08\u2f6c\udd4a\u2f6c\udd13\u2f61\udd5d\u2f63\udd5b\ue8b7\u9d6e\ue8f6\u9d53\ue8fd\u9d40\ue8fd\u9d55\u2e9e"),
                  null);
         } catch (LinkageError error) {
            linked = CallLinkage.keep(24, null, error);
         }
      }
      try {
         return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(p0);
      } catch (Throwable thrown) {
         throw CallLinkage.pass(thrown);
      }
   }

   /**
    * Slot 25; boxes the follow-up batch size for the same debug line.
    */
   private static Integer boxRemainingCount(int p0) {
      CallLinkage linked = CallLinkage.cells.get(25);
      if (linked == null) {
         try {
            linked = CallLinkage.keep(25,
                  CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "Integer.valueOf", integerOfIntType(),
                  "\ubcc0\u9b62\ubc12\u9b12\ubc0e\u9b12\ubc56\u9b1f\u1201\u17a0\u1207\u17e0\u1229\u17a0\u1214\u17ab\u4338\u0aa1\u432d\u0ac3\u4329\u0aa5\u4333\u0ab1\ub83b\u5b2d\ub838\u5b4a\ub817\u5b4b\ub812\u5b08\u2f6c\udd4a\u2f6c\udd13\u2f61\udd5d\u2f63\udd5b\ue8b7\u9d6e\ue8f6\u9d53\ue8fd\u9d40\ue8fd\u9d55\u2e9e"),
                  null);
         } catch (LinkageError error) {
            linked = CallLinkage.keep(25, null, error);
         }
      }
      try {
         return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(p0);
      } catch (Throwable thrown) {
         throw CallLinkage.pass(thrown);
      }
   }

   /**
    * Slot 26; boxes the total action count for the info line.
    */
   private static Integer boxActionCount(int p0) {
      CallLinkage linked = CallLinkage.cells.get(26);
      if (linked == null) {
         try {
            linked = CallLinkage.keep(26,
                  CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "Integer.valueOf", integerOfIntType(),
                  "\ubcc0\u9b62\ubc12\u9b12\ubc0e\u9b12\ubc56\u9b1f\u1201\u17a0\u1207\u17e0\u1229\u17a0\u1214\u17ab\u4338\u0aa1\u432d\u0ac3\u4329\u0aa5\u4333\u0ab1\ub83b\u5b2d\ub838\u5b4a\ub817\u5b4b\ub812\u5b08\u2f6c\udd4a\u2f6c\udd13\u2f61\udd5d\u2f63\udd5b\ue8b7\u9d6e\ue8f6\u9d53\ue8fd\u9d40\ue8fd\u9d55\u2e9e"),
                  null);
         } catch (LinkageError error) {
            linked = CallLinkage.keep(26, null, error);
         }
      }
      try {
         return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(p0);
      } catch (Throwable thrown) {
         throw CallLinkage.pass(thrown);
      }
   }

   /**
    * Slot 27; called when notifications are enabled, with statuses 1 and 41. The int result must
    * stay int for invokeExact even though run ignores it.
    */
   private static int requestNotifications(Object p0, Integer[] p1) {
      CallLinkage linked = CallLinkage.cells.get(27);
      if (linked == null) {
         try {
            linked = CallLinkage.keep(27,
                  CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "Config.requestNotifications", intArrayCallType(),
                  "\udc04\u9543\udcd7\u952c\udc9c\u9525\udcd7\u9531\ud909\u3dee\ud90c\u3de6\ud91b\u3da1\ud90e\u3dfd\u990c\u4dbf\u991e\u4da1\u9902\u4da3\u9919\u4dff\u8529\ub52e\u8504\ub527\u8503\ub526\u857e\ub533\uc135\u3de6\uc125\u3df2\uc123\u3de3\uc11e\u3df8\ueea6\u9a9d\ueeb4\u9a9d\ueeb1\u9a95\ueea6\u9a9d\ud638\ud182\ud624\ud1c4\ud60c\ud1a0\ud63d\ud18d\ub13b\u560f\ub162\u5602\ub12c\u5600\ub12a\u5641\u95d8\ucfcf\u95e5\ucfc4\u95f6\ucfc4\u95e3\ucf9a\uef4d\ub6d8"),
                  null);
         } catch (LinkageError error) {
            linked = CallLinkage.keep(27, null, error);
         }
      }
      try {
         return (int) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
      } catch (Throwable thrown) {
         throw CallLinkage.pass(thrown);
      }
   }

   /**
    * (Object, Integer[])int for the two notification calls.
    */
   private static MethodType intArrayCallType() {
      Class<?>[] parameters = {Object.class, Integer[].class};
      return MethodType.methodType(int.class, parameters);
   }

   /**
    * Slot 28; a Config opened only for the notification request, separate from the action-phase
    * config.
    */
   private static Config openNotifyConfig(Object p0) {
      CallLinkage linked = CallLinkage.cells.get(28);
      if (linked == null) {
         try {
            linked = CallLinkage.keep(28,
                  CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "Session.getConfig", configOfObjectType(),
                  "\u19fd\ud2d8\u192e\ud2b6\u1965\ud2bf\u192e\ud2ab\u02dc\u0127\u02d9\u012f\u02ce\u0168\u02db\u0134\u3d9b\u342b\u3d89\u3435\u3d95\u3437\u3d8e\u346b\u8894\u6730\u88b4\u6726\u88ae\u673a\u88a9\u675c\u7846\ucea8\u7855\uce8e\u784e\ucea3\u7847\ucea4\udda2\ua4c0\uddec\ua4a4\udda0\ua49b\uddea\ua492\u4ead\uaee4\u4ebb\uaeeb\u4ebe\uaee3\u4ea9\uaea5\uaf34\u8a7b\uaf21\u8a67\uaf33\u8a79\uaf2f\u8a7b\uc781\u9904\uc7b6\u9944\uc79b\u994d\uc79c\u994c\u2629"),
                  null);
         } catch (LinkageError error) {
            linked = CallLinkage.keep(28, null, error);
         }
      }
      try {
         return (Config) ((CallSite) linked.get()).getTarget().invokeExact(p0);
      } catch (Throwable thrown) {
         throw CallLinkage.pass(thrown);
      }
   }

   /**
    * Slot 29; Session source for the notification request.
    */
   private static Session notifySessionSource() {
      CallLinkage linked = CallLinkage.cells.get(29);
      if (linked == null) {
         try {
            linked = CallLinkage.keep(29,
                  CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "Session.getInstance", sessionSiteType(),
                  "\u19f3\ud2d8\u192e\ud2b6\u1965\ud2bf\u192e\ud2ab\u02dc\u0127\u02d9\u012f\u02ce\u0168\u02db\u0134\u3d9b\u342b\u3d89\u3435\u3d95\u3437\u3d8e\u346b\u8894\u6730\u88b4\u6726\u88ae\u673a\u88a9\u675e\u7846\ucea8\u7855\uce84\u784f\ucebe\u7855\uceac\uddab\ua48b\udda0\ua4c0\uddec\ua4a4\udda0\ua49b\u4ee7\uaef0\u4ead\uaee4\u4ebb\uaeeb\u4ebe\uaee3\uaf21\u8a26\uaf34\u8a7b\uaf21\u8a67\uaf33\u8a79\uc79a\u9959\uc781\u9904\uc7a6\u994e\uc786\u9958\u267b\ue149\u267c\ue11d"),
                  null);
         } catch (LinkageError error) {
            linked = CallLinkage.keep(29, null, error);
         }
      }
      try {
         return (Session) ((CallSite) linked.get()).getTarget().invokeExact();
      } catch (Throwable thrown) {
         throw CallLinkage.pass(thrown);
      }
   }

   /**
    * Slot 30; run passes 1.
    */
   private static Integer boxFirstNotifyStatus(int p0) {
      CallLinkage linked = CallLinkage.cells.get(30);
      if (linked == null) {
         try {
            linked = CallLinkage.keep(30,
                  CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "Integer.valueOf", integerOfIntType(),
                  "\ubcc0\u9b62\ubc12\u9b12\ubc0e\u9b12\ubc56\u9b1f\u1201\u17a0\u1207\u17e0\u1229\u17a0\u1214\u17ab\u4338\u0aa1\u432d\u0ac3\u4329\u0aa5\u4333\u0ab1\ub83b\u5b2d\ub838\u5b4a\ub817\u5b4b\ub812\u5b08\u2f6c\udd4a\u2f6c\udd13\u2f61\udd5d\u2f63\udd5b\ue8b7\u9d6e\ue8f6\u9d53\ue8fd\u9d40\ue8fd\u9d55\u2e9e"),
                  null);
         } catch (LinkageError error) {
            linked = CallLinkage.keep(30, null, error);
         }
      }
      try {
         return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(p0);
      } catch (Throwable thrown) {
         throw CallLinkage.pass(thrown);
      }
   }

   /**
    * Slot 31; run passes 41.
    */
   private static Integer boxSecondNotifyStatus(int p0) {
      CallLinkage linked = CallLinkage.cells.get(31);
      if (linked == null) {
         try {
            linked = CallLinkage.keep(31,
                  CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "Integer.valueOf", integerOfIntType(),
                  "\ubcc0\u9b62\ubc12\u9b12\ubc0e\u9b12\ubc56\u9b1f\u1201\u17a0\u1207\u17e0\u1229\u17a0\u1214\u17ab\u4338\u0aa1\u432d\u0ac3\u4329\u0aa5\u4333\u0ab1\ub83b\u5b2d\ub838\u5b4a\ub817\u5b4b\ub812\u5b08\u2f6c\udd4a\u2f6c\udd13\u2f61\udd5d\u2f63\udd5b\ue8b7\u9d6e\ue8f6\u9d53\ue8fd\u9d40\ue8fd\u9d55\u2e9e"),
                  null);
         } catch (LinkageError error) {
            linked = CallLinkage.keep(31, null, error);
         }
      }
      try {
         return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(p0);
      } catch (Throwable thrown) {
         throw CallLinkage.pass(thrown);
      }
   }

   /**
    * Slot 32; called instead of requestNotifications when the setting is false, with status 41
    * only.
    */
   private static int clearNotifications(Object p0, Integer[] p1) {
      CallLinkage linked = CallLinkage.cells.get(32);
      if (linked == null) {
         try {
            linked = CallLinkage.keep(32,
                  CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "Config.clearNotifications", intArrayCallType(),
                  "\ue053\ub978\ue080\ub917\ue0cb\ub91e\ue080\ub90a\uf7ae\u7ae1\uf7ab\u7ae9\uf7bc\u7aae\uf7a9\u7af2\u085c\u3d11\u084e\u3d0f\u0852\u3d0d\u0849\u3d51\u28aa\u272a\u2887\u2723\u2880\u2722\u28fb\u2726\ucbab\u0f3d\ucba6\u0f2a\ucb89\u0f37\ucbb3\u0f31\u1a88\u9c3a\u1a8d\u9c32\u1a9a\u9c3a\u1a81\u9c3d\u25f3\u0e80\u25db\u0ee4\u25ea\u0ec9\u25f6\u0ec9\u8e19\u8f5d\u8e57\u8f5f\u8e51\u8f1e\u8e7f\u8f5f\u3c1e\u89db\u3c0d\u89db\u3c18\u8985\u3c43\u89f7"),
                  null);
         } catch (LinkageError error) {
            linked = CallLinkage.keep(32, null, error);
         }
      }
      try {
         return (int) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
      } catch (Throwable thrown) {
         throw CallLinkage.pass(thrown);
      }
   }

   /**
    * Slot 33; Config for the clearing call.
    */
   private static Config openClearConfig(Object p0) {
      CallLinkage linked = CallLinkage.cells.get(33);
      if (linked == null) {
         try {
            linked = CallLinkage.keep(33,
                  CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "Session.getConfig", configOfObjectType(),
                  "\u19fd\ud2d8\u192e\ud2b6\u1965\ud2bf\u192e\ud2ab\u02dc\u0127\u02d9\u012f\u02ce\u0168\u02db\u0134\u3d9b\u342b\u3d89\u3435\u3d95\u3437\u3d8e\u346b\u8894\u6730\u88b4\u6726\u88ae\u673a\u88a9\u675c\u7846\ucea8\u7855\uce8e\u784e\ucea3\u7847\ucea4\udda2\ua4c0\uddec\ua4a4\udda0\ua49b\uddea\ua492\u4ead\uaee4\u4ebb\uaeeb\u4ebe\uaee3\u4ea9\uaea5\uaf34\u8a7b\uaf21\u8a67\uaf33\u8a79\uaf2f\u8a7b\uc781\u9904\uc7b6\u9944\uc79b\u994d\uc79c\u994c\u2629"),
                  null);
         } catch (LinkageError error) {
            linked = CallLinkage.keep(33, null, error);
         }
      }
      try {
         return (Config) ((CallSite) linked.get()).getTarget().invokeExact(p0);
      } catch (Throwable thrown) {
         throw CallLinkage.pass(thrown);
      }
   }

   /**
    * Slot 34; Session source for the clearing call.
    */
   private static Session clearSessionSource() {
      CallLinkage linked = CallLinkage.cells.get(34);
      if (linked == null) {
         try {
            linked = CallLinkage.keep(34,
                  CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "Session.getInstance", sessionSiteType(),
                  "\u19f3\ud2d8\u192e\ud2b6\u1965\ud2bf\u192e\ud2ab\u02dc\u0127\u02d9\u012f\u02ce\u0168\u02db\u0134\u3d9b\u342b\u3d89\u3435\u3d95\u3437\u3d8e\u346b\u8894\u6730\u88b4\u6726\u88ae\u673a\u88a9\u675e\u7846\ucea8\u7855\uce84\u784f\ucebe\u7855\uceac\uddab\ua48b\udda0\ua4c0\uddec\ua4a4\udda0\ua49b\u4ee7\uaef0\u4ead\uaee4\u4ebb\uaeeb\u4ebe\uaee3\uaf21\u8a26\uaf34\u8a7b\uaf21\u8a67\uaf33\u8a79\uc79a\u9959\uc781\u9904\uc7a6\u994e\uc786\u9958\u267b\ue149\u267c\ue11d"),
                  null);
         } catch (LinkageError error) {
            linked = CallLinkage.keep(34, null, error);
         }
      }
      try {
         return (Session) ((CallSite) linked.get()).getTarget().invokeExact();
      } catch (Throwable thrown) {
         throw CallLinkage.pass(thrown);
      }
   }

   /**
    * Slot 35; run passes 41.
    */
   private static Integer boxClearStatus(int p0) {
      CallLinkage linked = CallLinkage.cells.get(35);
      if (linked == null) {
         try {
            linked = CallLinkage.keep(35,
                  CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "Integer.valueOf", integerOfIntType(),
                  "\ubcc0\u9b62\ubc12\u9b12\ubc0e\u9b12\ubc56\u9b1f\u1201\u17a0\u1207\u17e0\u1229\u17a0\u1214\u17ab\u4338\u0aa1\u432d\u0ac3\u4329\u0aa5\u4333\u0ab1\ub83b\u5b2d\ub838\u5b4a\ub817\u5b4b\ub812\u5b08\u2f6c\udd4a\u2f6c\udd13\u2f61\udd5d\u2f63\udd5b\ue8b7\u9d6e\ue8f6\u9d53\ue8fd\u9d40\ue8fd\u9d55\u2e9e"),
                  null);
         } catch (LinkageError error) {
            linked = CallLinkage.keep(35, null, error);
         }
      }
      try {
         return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(p0);
      } catch (Throwable thrown) {
         throw CallLinkage.pass(thrown);
      }
   }

	// Each call site is linked on first use and cached by its index; a failed link is cached as well.
	private static void setPosterUrl(Object p0, Object p1) {
		// Slot 36 of Linkage.cells; sendMessages passes the FormPoster and the URL read from
		// Settings, once before its loop. Nothing is returned, matching the void result of
		// typeVoidObjectObject.
		Linkage linked = Linkage.cells.get(36);
		if (linked == null) {
			try {
				linked = Linkage.keep(36,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "FormPoster.setUrl", typeVoidObjectObject(),
						"\u25a6\u8229\u2575\u827f\u253e\u8276\u2575\u8262\uc2f2\u3215\uc2f7\u321d\uc2e0\u325a\uc2f5\u3206\u72d9\u9ca4\u72cb\u9cba\u72d7\u9cb8\u72cc\u9ce4\u279f\u1b75\u2783\u1b71\u27d9\u1b47\u2798\u1b73\ua330\u3c3f\ua332\u3c1c\ua329\u3c0a\ua32f\u3c69\ud6f4\u2c09\ud6f3\u2c39\ud6f5\u2c00\ud6af\u2c20\ue5d4\u577d\ue5c8\u577d\ue591\u5770\ue5df\u5772\ua652\uc1bc\ua666\uc1e7\ua647\uc1fa\ua65b\uc1f4\u4e24\ubd06\u4e49"),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(36, null, error);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * (Object, Object)void, for setPosterUrl and assignUri.
	 */
	private static MethodType typeVoidObjectObject() {
		Class<?>[] parameters = {Object.class, Object.class};
		return MethodType.methodType(void.class, parameters);
	}

	/**
	 * Slot 37; loads the message for sendMessages from the holder and a primitive long id, which
	 * is why the caller unboxes through unboxMessageId first.
	 */
	private static QueuedMessage loadMessage(Object p0, long p1) {
		Linkage linked = Linkage.cells.get(37);
		if (linked == null) {
			try {
				linked = Linkage.keep(37,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "Holder.get", typeEntityObjectLong(),
						"\u6eea\u4a41\u6e39\u4a2e\u6e72\u4a27\u6e39\u4a33\u445f\uef81\u445a\uef89\u444d\uefce\u4458\uef92\ud546\u7673\ud554\u766d\ud548\u766f\ud553\u7633\ue108\u9a27\ue12c\u9a2c\ue125\u9a3a\ue143\u9a2f\u8a4f\u40da\u8a02\u40e4\u8a03\u40e2\u8a4f\u40dd\u938f\u0a6a\u93c5\u0a7e\u93d3\u0a71\u93d6\u0a79\u7b16\u4e4e\u7b03\u4e13\u7b16\u4e0f\u7b04\u4e11\ud818\u686b\ud803\u6836\ud81a\u6876\ud813\u687c\u49f5\u5c9d\u49c8\u5cc7\u49fc\u5cc7\u49fc\u5cd6\u4798\u3f09\u47a6\u3f1f\u47b4\u3f0b\u47b0\u3f57"),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(37, null, error);
			}
		}
		try {
			return (QueuedMessage) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * (Object, long)QueuedMessage, shared with loadQueuedMessage.
	 */
	private static MethodType typeEntityObjectLong() {
		Class<?>[] parameters = {Object.class, long.class};
		return MethodType.methodType(QueuedMessage.class, parameters);
	}

	/**
	 * Slot 38; turns the Long id from the list into the long that loadMessage needs.
	 */
	private static long unboxMessageId(Object p0) {
		Linkage linked = Linkage.cells.get(38);
		if (linked == null) {
			try {
				linked = Linkage.keep(38,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "Long.longValue", typeLongObject(),
						"\ua859\ud08f\ua885\ud0e0\ua899\ud0e0\ua8c1\ud0ed\u3b83\u5e03\u3b85\u5e43\u3bae\u5e02\u3b8c\u5e0a\uac4c\u244d\uac2a\u244f\uac22\u2477\uac24\u244d\ue9be\uf8c5\ue9e3\uf889\ue981"),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(38, null, error);
			}
		}
		try {
			return (long) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * (Object)long, for the two id unboxing helpers.
	 */
	private static MethodType typeLongObject() {
		Class<?>[] parameters = {Object.class};
		return MethodType.methodType(long.class, parameters);
	}

	/**
	 * Slot 39; the post in sendMessages. It declares IOException because pass rethrows the
	 * target's checked exceptions unchanged, and sendMessages needs a separate IOException catch
	 * to record status 8.
	 */
	private static String postReport(Object p0, Object p1, Object p2, Object p3) throws IOException {
		Linkage linked = Linkage.cells.get(39);
		if (linked == null) {
			try {
				linked = Linkage.keep(39,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "FormPoster.post", typeStringFourObjects(),
						"\u25a6\u8229\u2575\u827f\u253e\u8276\u2575\u8262\uc2f2\u3215\uc2f7\u321d\uc2e0\u325a\uc2f5\u3206\u72d9\u9ca4\u72cb\u9cba\u72d7\u9cb8\u72cc\u9ce4\u279f\u1b75\u2783\u1b71\u27d9\u1b47\u2798\u1b73\ua330\u3c3f\ua332\u3c1c\ua329\u3c0a\ua32f\u3c6b\ud6f7\u2c03\ud6f4\u2c18\ud6af\u2c20\ud6ed\u2c0d\ue5c8\u577d\ue591\u5770\ue5df\u5772\ue5d9\u5733\ua666\uc1e7\ua647\uc1fa\ua65b\uc1f4\ua60e\uc1df\u4e75\ubd4e\u4e69\ubd4e\u4e30\ubd43\u4e7e\ubd41\uaadb\uce15\uaaef\uce4e\uaace\uce53\uaad2\uce5d\u9f3b\u5c82\u9f6a\u5caf\u9f76\u5caf\u9f2f\u5ca2\uc8f3\u9fd3\uc8f5\u9f92\uc8c1\u9fc9\uc8e0\u9fd4\u6cf6\u15ac\u6ca3\u15e2\u6cd4\u15a1\u6cf9\u15bd\u8e3f\u8cbd\u8e32\u8cf3\u8e30\u8cf5\u8e71\u8cc1\ua956\u01e5\ua94b\u01f9\ua945\u01ac"),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(39, null, error);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2, p3);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * (Object, Object, Object, Object)String for postReport.
	 */
	private static MethodType typeStringFourObjects() {
		Class<?>[] parameters = {Object.class, Object.class, Object.class, Object.class};
		return MethodType.methodType(String.class, parameters);
	}

	/**
	 * Slot 40; turns the StringBuilder built in the IOException catch of sendMessages into the log
	 * text.
	 */
	private static String ioErrorText(Object p0) {
		Linkage linked = Linkage.cells.get(40);
		if (linked == null) {
			try {
				linked = Linkage.keep(40,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "StringBuilder.toString", typeStringObject(),
						"\ud3a6\uf1ac\ud37a\uf1da\ud366\uf1da\ud33e\uf1d7\ub673\u87fa\ub675\u87ba\ub641\u87e0\ub660\u87fd\u08d2\u56bb\u08fe\u56a9\u08d5\u56b0\u08d8\u56b9\u48a6\u4bf7\u48a0\u4b90\u4887\u4b8b\u48a6\u4b96\u73c5\uc4c4\u7383\uc48a\u73e7\uc4c9\u73ca\uc4d5\u98e2\u71d6\u98ef\u7198\u98ed\u719e\u98ac\u71aa\u4bbd\u09d5\u4ba0\u09c9\u4bae\u099c"),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(40, null, error);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * (Object)String, shared by every text and message helper.
	 */
	private static MethodType typeStringObject() {
		Class<?>[] parameters = {Object.class};
		return MethodType.methodType(String.class, parameters);
	}

	/**
	 * Slot 41; appends the message object to the builder started in the IOException catch and
	 * returns a StringBuilder, which ioErrorText then converts.
	 */
	private static StringBuilder appendIoErrorMessage(Object p0, Object p1) {
		Linkage linked = Linkage.cells.get(41);
		if (linked == null) {
			try {
				linked = Linkage.keep(41,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "StringBuilder.append", typeBuilderObjectObject(),
						"\ud3a6\uf1ac\ud37a\uf1da\ud366\uf1da\ud33e\uf1d7\ub673\u87fa\ub675\u87ba\ub641\u87e0\ub660\u87fd\u08d2\u56bb\u08fe\u56a9\u08d5\u56b0\u08d8\u56b9\u48a6\u4bf9\u48b5\u4b8f\u48a4\u4b9a\u48ba\u4b9b\u7383\uc4ef\u73c1\uc4c2\u73dd\uc4c2\u7384\uc4cf\u98e2\u7197\u98e4\u71d6\u98cc\u719b\u98e9\u719c\u4baa\u09d3\u4bf2\u098e\u4b85\u09cd\u4ba8\u09d1\u765e\uab87\u7653\uabc9\u7651\uabcf\u7610\uabfb\u6a38\u5555\u6a25\u5549\u6a2b\u5565\u6a39\u554e\u4ca6\ua37f\u4caf\ua369\u4cf1"),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(41, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * (Object, Object)StringBuilder for every append helper.
	 */
	private static MethodType typeBuilderObjectObject() {
		Class<?>[] parameters = {Object.class, Object.class};
		return MethodType.methodType(StringBuilder.class, parameters);
	}

	/**
	 * Slot 42; produces resultado from the IOException, stored later only when mailInMsg is false.
	 */
	private static String ioErrorMessage(Object p0) {
		Linkage linked = Linkage.cells.get(42);
		if (linked == null) {
			try {
				linked = Linkage.keep(42,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "Throwable.getMessage", typeStringObject(),
						"\u3371\u4a38\u33ad\u4a4a\u33b1\u4a4a\u33e9\u4a47\u97b4\u259c\u97b2\u25dc\u9781\u259a\u97a7\u259d\u29ed\u3d7e\u29f8\u3d73\u29ff\u3d15\u29fd\u3d7a\u8e8a\u8e68\u8e9b\u8e56\u8e8d\u8e44\u8e99\u8e40\ue059\u7907\ue03d\u7944\ue010\u7958\ue010\u7901\u5089\u917f\u508b\u9179\u50ca\u914d\u5091\u916c\u589c\u3f28\u5892\u3f7d"),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(42, null, error);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * Slot 43; text of the RuntimeException log line in sendMessages.
	 */
	private static String runtimeErrorText(Object p0) {
		Linkage linked = Linkage.cells.get(43);
		if (linked == null) {
			try {
				linked = Linkage.keep(43,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "StringBuilder.toString", typeStringObject(),
						"\ud3a6\uf1ac\ud37a\uf1da\ud366\uf1da\ud33e\uf1d7\ub673\u87fa\ub675\u87ba\ub641\u87e0\ub660\u87fd\u08d2\u56bb\u08fe\u56a9\u08d5\u56b0\u08d8\u56b9\u48a6\u4bf7\u48a0\u4b90\u4887\u4b8b\u48a6\u4b96\u73c5\uc4c4\u7383\uc48a\u73e7\uc4c9\u73ca\uc4d5\u98e2\u71d6\u98ef\u7198\u98ed\u719e\u98ac\u71aa\u4bbd\u09d5\u4ba0\u09c9\u4bae\u099c"),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(43, null, error);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * Slot 44; appends the message for the RuntimeException log line.
	 */
	private static StringBuilder appendRuntimeErrorMessage(Object p0, Object p1) {
		Linkage linked = Linkage.cells.get(44);
		if (linked == null) {
			try {
				linked = Linkage.keep(44,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "StringBuilder.append", typeBuilderObjectObject(),
						"\ud3a6\uf1ac\ud37a\uf1da\ud366\uf1da\ud33e\uf1d7\ub673\u87fa\ub675\u87ba\ub641\u87e0\ub660\u87fd\u08d2\u56bb\u08fe\u56a9\u08d5\u56b0\u08d8\u56b9\u48a6\u4bf9\u48b5\u4b8f\u48a4\u4b9a\u48ba\u4b9b\u7383\uc4ef\u73c1\uc4c2\u73dd\uc4c2\u7384\uc4cf\u98e2\u7197\u98e4\u71d6\u98cc\u719b\u98e9\u719c\u4baa\u09d3\u4bf2\u098e\u4b85\u09cd\u4ba8\u09d1\u765e\uab87\u7653\uabc9\u7651\uabcf\u7610\uabfb\u6a38\u5555\u6a25\u5549\u6a2b\u5565\u6a39\u554e\u4ca6\ua37f\u4caf\ua369\u4cf1"),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(44, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * Slot 45; resultado for a RuntimeException, recorded with registro 9.
	 */
	private static String runtimeErrorMessage(Object p0) {
		Linkage linked = Linkage.cells.get(45);
		if (linked == null) {
			try {
				linked = Linkage.keep(45,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "Throwable.getMessage", typeStringObject(),
						"\u3371\u4a38\u33ad\u4a4a\u33b1\u4a4a\u33e9\u4a47\u97b4\u259c\u97b2\u25dc\u9781\u259a\u97a7\u259d\u29ed\u3d7e\u29f8\u3d73\u29ff\u3d15\u29fd\u3d7a\u8e8a\u8e68\u8e9b\u8e56\u8e8d\u8e44\u8e99\u8e40\ue059\u7907\ue03d\u7944\ue010\u7958\ue010\u7901\u5089\u917f\u508b\u9179\u50ca\u914d\u5091\u916c\u589c\u3f28\u5892\u3f7d"),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(45, null, error);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * Slot 46; text of the log line for other exceptions in sendMessages.
	 */
	private static String errorText(Object p0) {
		Linkage linked = Linkage.cells.get(46);
		if (linked == null) {
			try {
				linked = Linkage.keep(46,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "StringBuilder.toString", typeStringObject(),
						"\ud3a6\uf1ac\ud37a\uf1da\ud366\uf1da\ud33e\uf1d7\ub673\u87fa\ub675\u87ba\ub641\u87e0\ub660\u87fd\u08d2\u56bb\u08fe\u56a9\u08d5\u56b0\u08d8\u56b9\u48a6\u4bf7\u48a0\u4b90\u4887\u4b8b\u48a6\u4b96\u73c5\uc4c4\u7383\uc48a\u73e7\uc4c9\u73ca\uc4d5\u98e2\u71d6\u98ef\u7198\u98ed\u719e\u98ac\u71aa\u4bbd\u09d5\u4ba0\u09c9\u4bae\u099c"),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(46, null, error);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * Slot 47; appends the message for that log line.
	 */
	private static StringBuilder appendErrorMessage(Object p0, Object p1) {
		Linkage linked = Linkage.cells.get(47);
		if (linked == null) {
			try {
				linked = Linkage.keep(47,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "StringBuilder.append", typeBuilderObjectObject(),
						"\ud3a6\uf1ac\ud37a\uf1da\ud366\uf1da\ud33e\uf1d7\ub673\u87fa\ub675\u87ba\ub641\u87e0\ub660\u87fd\u08d2\u56bb\u08fe\u56a9\u08d5\u56b0\u08d8\u56b9\u48a6\u4bf9\u48b5\u4b8f\u48a4\u4b9a\u48ba\u4b9b\u7383\uc4ef\u73c1\uc4c2\u73dd\uc4c2\u7384\uc4cf\u98e2\u7197\u98e4\u71d6\u98cc\u719b\u98e9\u719c\u4baa\u09d3\u4bf2\u098e\u4b85\u09cd\u4ba8\u09d1\u765e\uab87\u7653\uabc9\u7651\uabcf\u7610\uabfb\u6a38\u5555\u6a25\u5549\u6a2b\u5565\u6a39\u554e\u4ca6\ua37f\u4caf\ua369\u4cf1"),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(47, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * Slot 48; resultado for other exceptions, recorded with registro 10.
	 */
	private static String errorMessage(Object p0) {
		Linkage linked = Linkage.cells.get(48);
		if (linked == null) {
			try {
				linked = Linkage.keep(48,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "Throwable.getMessage", typeStringObject(),
						"\u3371\u4a38\u33ad\u4a4a\u33b1\u4a4a\u33e9\u4a47\u97b4\u259c\u97b2\u25dc\u9781\u259a\u97a7\u259d\u29ed\u3d7e\u29f8\u3d73\u29ff\u3d15\u29fd\u3d7a\u8e8a\u8e68\u8e9b\u8e56\u8e8d\u8e44\u8e99\u8e40\ue059\u7907\ue03d\u7944\ue010\u7958\ue010\u7901\u5089\u917f\u508b\u9179\u50ca\u914d\u5091\u916c\u589c\u3f28\u5892\u3f7d"),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(48, null, error);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * Slot 49; writes registro and the encoded resultado for a message in sendMessages. The caller
	 * ignores the boolean result.
	 */
	private static boolean saveSendStatus(Object p0, Object p1, int p2, byte[] p3) {
		Linkage linked = Linkage.cells.get(49);
		if (linked == null) {
			try {
				linked = Linkage.keep(49,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "Holder.update", typeBooleanBytes(),
						"\uba9f\u1f4d\uba4c\u1f22\uba07\u1f2b\uba4c\u1f3f\ue615\u759a\ue610\u7592\ue607\u75d5\ue612\u7589\u70dc\u2c86\u70ce\u2c98\u70d2\u2c9a\u70c9\u2cc6\uc12c\ud88c\uc108\ud887\uc101\ud891\uc162\ud896\u2e69\u4555\u2e78\u4545\u2e7c\u4519\u2e55\u4554\ucb2a\u2812\ucb23\u2858\ucb37\u284e\ucb38\u284b\u7ee7\ud0be\u7ea1\ud0ab\u7efc\ud0be\u7ee0\ud0ac\u2ac8\uf606\u2aca\uf61d\u2a97\uf604\u2ad7\uf60d\u2154\u4393\u211e\u43ae\u2144\u439a\u2144\u439a\u2eed\u1521\u2eec\u151f\u2efa\u150d\u2eee\u1509\u95d4\u335d\u95b4\u3356\u95c6\u334e"),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(49, null, error);
			}
		}
		try {
			return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2, p3);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * (Object, Object, int, byte[])boolean for every status writer.
	 */
	private static MethodType typeBooleanBytes() {
		Class<?>[] parameters = {Object.class, Object.class, int.class, byte[].class};
		return MethodType.methodType(boolean.class, parameters);
	}

	/**
	 * Slot 50; encodes resultado with the UTF-8 charset sendMessages passes. The Object result is
	 * cast to byte[] at the call, so any other result fails there with ClassCastException.
	 */
	private static Object sendStatusBytes(Object p0, Object p1) {
		Linkage linked = Linkage.cells.get(50);
		if (linked == null) {
			try {
				linked = Linkage.keep(50,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "String.getBytes", typeObjectObjectObject(),
						"\u2e22\u6ca9\u2efe\u6cd8\u2ee2\u6cd8\u2eba\u6cd5\ub300\udbd7\ub306\udb97\ub332\udbcd\ub313\udbd0\uba5a\ue086\uba3c\ue086\uba51\ue095\uba76\ue098\u5408\u15f8\u540f\u15b5\u5430\u15f7\u541d\u15eb\u2345\u53b3\u234a\u53f5\u234b\u53b3\u2347\u53f4\u05d3\uf742\u05c1\uf755\u05c6\uf71f\u05f1\uf758\ud076\u7a69\ud064\u7a7e\ud063\u7a20\ud03e\u7a40\u9cc5"),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(50, null, error);
			}
		}
		try {
			return (Object) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * (Object, Object)Object for the encoding helpers; the caller's cast to byte[] happens outside
	 * the call site.
	 */
	private static MethodType typeObjectObjectObject() {
		Class<?>[] parameters = {Object.class, Object.class};
		return MethodType.methodType(Object.class, parameters);
	}

    // Each call helper links its dynamic call site once, caches it (or the linkage error) in its
    // own slot, and then invokes the site's current target.
    private static void checkMessageDate(Object p0) {
        // Slot 51; checks each message date in deliverMessages before any pause or send. It
        // returns nothing, so only a thrown exception has an effect, and that ends the whole
        // delivery loop.
        Linkage linked = Linkage.cells.get(51);
        if (linked == null) {
            try {
                linked = Linkage.keep(51,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "ServerClock.checkDate", voidFromObjectType(),
                        "\u0a17\u6e9f\u0aca\u6ecb\u0a81\u6ec2\u0aca\u6ed6\u7b8e\u91e6\u7b8b\u91ee\u7b9c\u91a9\u7b89\u91f5\ub434\u0db9\ub426\u0da7\ub43a\u0da5\ub421\u0df9\u8b65\u8e32\u8b69\u8e3d\u8b6d\u8e70\u8b55\u8e3b\u824f\ub92c\u8258\ub928\u827e\ub936\u8252\ub939\u715c\ue704\u7154\ue765\u7152\ue76e\u715c\ue749\u5e64\u71e1\u5e60\u71bd\u5e49\u71ff\u5e64\u71e3\ud9d5\u5d78\ud9c1\u5d23\ud9dd\u5d3b\ud99b\u5d13\u8ce2\u863a\u8ce6\u8675\u8caa\u8618"),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(51, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * (Object)void for checkMessageDate and markProcessed.
     */
    private static MethodType voidFromObjectType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(void.class, parameters);
    }

    /**
     * Slot 52; loads each message in deliverMessages, linked separately from loadMessage in slot
     * 37.
     */
    private static QueuedMessage loadQueuedMessage(Object p0, long p1) {
        Linkage linked = Linkage.cells.get(52);
        if (linked == null) {
            try {
                linked = Linkage.keep(52,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "Holder.get", typeEntityObjectLong(),
                        "\u6eea\u4a41\u6e39\u4a2e\u6e72\u4a27\u6e39\u4a33\u445f\uef81\u445a\uef89\u444d\uefce\u4458\uef92\ud546\u7673\ud554\u766d\ud548\u766f\ud553\u7633\ue108\u9a27\ue12c\u9a2c\ue125\u9a3a\ue143\u9a2f\u8a4f\u40da\u8a02\u40e4\u8a03\u40e2\u8a4f\u40dd\u938f\u0a6a\u93c5\u0a7e\u93d3\u0a71\u93d6\u0a79\u7b16\u4e4e\u7b03\u4e13\u7b16\u4e0f\u7b04\u4e11\ud818\u686b\ud803\u6836\ud81a\u6876\ud813\u687c\u49f5\u5c9d\u49c8\u5cc7\u49fc\u5cc7\u49fc\u5cd6\u4798\u3f09\u47a6\u3f1f\u47b4\u3f0b\u47b0\u3f57"),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(52, null, error);
            }
        }
        try {
            return (QueuedMessage) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 53; unboxes ids for deliverMessages.
     */
    private static long unboxQueuedId(Object p0) {
        Linkage linked = Linkage.cells.get(53);
        if (linked == null) {
            try {
                linked = Linkage.keep(53,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "Long.longValue", typeLongObject(),
                        "\ua859\ud08f\ua885\ud0e0\ua899\ud0e0\ua8c1\ud0ed\u3b83\u5e03\u3b85\u5e43\u3bae\u5e02\u3b8c\u5e0a\uac4c\u244d\uac2a\u244f\uac22\u2477\uac24\u244d\ue9be\uf8c5\ue9e3\uf889\ue981"),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(53, null, error);
            }
        }
        try {
            return (long) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 54; boxes the delay for its debug line.
     */
    private static Integer boxDelayTime(int p0) {
        Linkage linked = Linkage.cells.get(54);
        if (linked == null) {
            try {
                linked = Linkage.keep(54,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "Integer.valueOf", integerOfIntType(),
                        "\ubcc0\u9b62\ubc12\u9b12\ubc0e\u9b12\ubc56\u9b1f\u1201\u17a0\u1207\u17e0\u1229\u17a0\u1214\u17ab\u4338\u0aa1\u432d\u0ac3\u4329\u0aa5\u4333\u0ab1\ub83b\u5b2d\ub838\u5b4a\ub817\u5b4b\ub812\u5b08\u2f6c\udd4a\u2f6c\udd13\u2f61\udd5d\u2f63\udd5b\ue8b7\u9d6e\ue8f6\u9d53\ue8fd\u9d40\ue8fd\u9d55\u2e9e"),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(54, null, error);
            }
        }
        try {
            return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 55; boxes resendNumber minus the failed attempt, for example 2 after attempt 1 of 3.
     */
    private static Integer boxRetriesLeft(int p0) {
        Linkage linked = Linkage.cells.get(55);
        if (linked == null) {
            try {
                linked = Linkage.keep(55,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "Integer.valueOf", integerOfIntType(),
                        "\ubcc0\u9b62\ubc12\u9b12\ubc0e\u9b12\ubc56\u9b1f\u1201\u17a0\u1207\u17e0\u1229\u17a0\u1214\u17ab\u4338\u0aa1\u432d\u0ac3\u4329\u0aa5\u4333\u0ab1\ub83b\u5b2d\ub838\u5b4a\ub817\u5b4b\ub812\u5b08\u2f6c\udd4a\u2f6c\udd13\u2f61\udd5d\u2f63\udd5b\ue8b7\u9d6e\ue8f6\u9d53\ue8fd\u9d40\ue8fd\u9d55\u2e9e"),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(55, null, error);
            }
        }
        try {
            return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 56; writes status 1 with the encoded success text right after a message is delivered,
     * so each delivered id is recorded before the next one starts.
     */
    private static boolean saveDeliveredStatus(Object p0, Object p1, int p2, byte[] p3) {
        Linkage linked = Linkage.cells.get(56);
        if (linked == null) {
            try {
                linked = Linkage.keep(56,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "Holder.update", typeBooleanBytes(),
                        "\uba9f\u1f4d\uba4c\u1f22\uba07\u1f2b\uba4c\u1f3f\ue615\u759a\ue610\u7592\ue607\u75d5\ue612\u7589\u70dc\u2c86\u70ce\u2c98\u70d2\u2c9a\u70c9\u2cc6\uc12c\ud88c\uc108\ud887\uc101\ud891\uc162\ud896\u2e69\u4555\u2e78\u4545\u2e7c\u4519\u2e55\u4554\ucb2a\u2812\ucb23\u2858\ucb37\u284e\ucb38\u284b\u7ee7\ud0be\u7ea1\ud0ab\u7efc\ud0be\u7ee0\ud0ac\u2ac8\uf606\u2aca\uf61d\u2a97\uf604\u2ad7\uf60d\u2154\u4393\u211e\u43ae\u2144\u439a\u2144\u439a\u2eed\u1521\u2eec\u151f\u2efa\u150d\u2eee\u1509\u95d4\u335d\u95b4\u3356\u95c6\u334e"),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(56, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2, p3);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 57; encodes the success text with UTF-8.
     */
    private static Object deliveredStatusBytes(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(57);
        if (linked == null) {
            try {
                linked = Linkage.keep(57,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "String.getBytes", typeObjectObjectObject(),
                        "\u2e22\u6ca9\u2efe\u6cd8\u2ee2\u6cd8\u2eba\u6cd5\ub300\udbd7\ub306\udb97\ub332\udbcd\ub313\udbd0\uba5a\ue086\uba3c\ue086\uba51\ue095\uba76\ue098\u5408\u15f8\u540f\u15b5\u5430\u15f7\u541d\u15eb\u2345\u53b3\u234a\u53f5\u234b\u53b3\u2347\u53f4\u05d3\uf742\u05c1\uf755\u05c6\uf71f\u05f1\uf758\ud076\u7a69\ud064\u7a7e\ud063\u7a20\ud03e\u7a40\u9cc5"),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(57, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 58; writes status 8 for the message in progress after an IOException in
     * deliverMessages.
     */
    private static boolean saveIoFailureStatus(Object p0, Object p1, int p2, byte[] p3) {
        Linkage linked = Linkage.cells.get(58);
        if (linked == null) {
            try {
                linked = Linkage.keep(58,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "Holder.update", typeBooleanBytes(),
                        "\uba9f\u1f4d\uba4c\u1f22\uba07\u1f2b\uba4c\u1f3f\ue615\u759a\ue610\u7592\ue607\u75d5\ue612\u7589\u70dc\u2c86\u70ce\u2c98\u70d2\u2c9a\u70c9\u2cc6\uc12c\ud88c\uc108\ud887\uc101\ud891\uc162\ud896\u2e69\u4555\u2e78\u4545\u2e7c\u4519\u2e55\u4554\ucb2a\u2812\ucb23\u2858\ucb37\u284e\ucb38\u284b\u7ee7\ud0be\u7ea1\ud0ab\u7efc\ud0be\u7ee0\ud0ac\u2ac8\uf606\u2aca\uf61d\u2a97\uf604\u2ad7\uf60d\u2154\u4393\u211e\u43ae\u2144\u439a\u2144\u439a\u2eed\u1521\u2eec\u151f\u2efa\u150d\u2eee\u1509\u95d4\u335d\u95b4\u3356\u95c6\u334e"),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(58, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2, p3);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 59; encodes the IOException text with UTF-8.
     */
    private static Object ioFailureStatusBytes(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(59);
        if (linked == null) {
            try {
                linked = Linkage.keep(59,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "String.getBytes", typeObjectObjectObject(),
                        "\u2e22\u6ca9\u2efe\u6cd8\u2ee2\u6cd8\u2eba\u6cd5\ub300\udbd7\ub306\udb97\ub332\udbcd\ub313\udbd0\uba5a\ue086\uba3c\ue086\uba51\ue095\uba76\ue098\u5408\u15f8\u540f\u15b5\u5430\u15f7\u541d\u15eb\u2345\u53b3\u234a\u53f5\u234b\u53b3\u2347\u53f4\u05d3\uf742\u05c1\uf755\u05c6\uf71f\u05f1\uf758\ud076\u7a69\ud064\u7a7e\ud063\u7a20\ud03e\u7a40\u9cc5"),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(59, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 60; the IOException text stored with status 8.
     */
    private static String ioFailureMessage(Object p0) {
        Linkage linked = Linkage.cells.get(60);
        if (linked == null) {
            try {
                linked = Linkage.keep(60,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "Throwable.getMessage", typeStringObject(),
                        "\u3371\u4a38\u33ad\u4a4a\u33b1\u4a4a\u33e9\u4a47\u97b4\u259c\u97b2\u25dc\u9781\u259a\u97a7\u259d\u29ed\u3d7e\u29f8\u3d73\u29ff\u3d15\u29fd\u3d7a\u8e8a\u8e68\u8e9b\u8e56\u8e8d\u8e44\u8e99\u8e40\ue059\u7907\ue03d\u7944\ue010\u7958\ue010\u7901\u5089\u917f\u508b\u9179\u50ca\u914d\u5091\u916c\u589c\u3f28\u5892\u3f7d"),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(60, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 61; text of the chosen throwable, used as the first key into the error texts.
     */
    private static String causeMessage(Object p0) {
        Linkage linked = Linkage.cells.get(61);
        if (linked == null) {
            try {
                linked = Linkage.keep(61,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "Throwable.getMessage", typeStringObject(),
                        "\u3371\u4a38\u33ad\u4a4a\u33b1\u4a4a\u33e9\u4a47\u97b4\u259c\u97b2\u25dc\u9781\u259a\u97a7\u259d\u29ed\u3d7e\u29f8\u3d73\u29ff\u3d15\u29fd\u3d7a\u8e8a\u8e68\u8e9b\u8e56\u8e8d\u8e44\u8e99\u8e40\ue059\u7907\ue03d\u7944\ue010\u7958\ue010\u7901\u5089\u917f\u508b\u9179\u50ca\u914d\u5091\u916c\u589c\u3f28\u5892\u3f7d"),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(61, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 62; called twice on the same exception, once to test for a cause and once to take it.
     */
    private static Throwable causeOf(Object p0) {
        Linkage linked = Linkage.cells.get(62);
        if (linked == null) {
            try {
                linked = Linkage.keep(62,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "Throwable.getCause", throwableFromObjectType(),
                        "\u3371\u4a38\u33ad\u4a4a\u33b1\u4a4a\u33e9\u4a47\u97b4\u259c\u97b2\u25dc\u9781\u259a\u97a7\u259d\u29ed\u3d7e\u29f8\u3d73\u29ff\u3d17\u29fd\u3d7a\u8e8a\u8e66\u8e9f\u8e50\u8e8d\u8e40\u8ed6\u8e0c\ue03d\u7944\ue010\u7958\ue010\u7901\ue01d\u794f\u508b\u9179\u50ca\u914a\u508d\u916c\u508a\u9169\u5894\u3f24\u5899\u3f23\u58ce"),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(62, null, error);
            }
        }
        try {
            return (Throwable) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * (Object)Throwable for causeOf.
     */
    private static MethodType throwableFromObjectType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(Throwable.class, parameters);
    }

    /**
     * Slot 63; the class text used as the second lookup key; the caller passes cause.getClass().
     */
    private static String classText(Object p0) {
        Linkage linked = Linkage.cells.get(63);
        if (linked == null) {
            try {
                linked = Linkage.keep(63,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "Class.getName", typeStringObject(),
                        "\uae14\u6967\uaec8\u6909\uaed4\u6909\uae8c\u6904\ufc2a\u4af4\ufc2c\u4ab4\ufc08\u4af6\ufc2a\u4ae9\u8e8d\u6167\u8e99\u6105\u8e8a\u612e\u8e9f\u610d\ufe8b\uac82\ufec7\uace6\ufe84\uaccb\ufe98\uaccb\uf188\uf604\uf1c6\uf606\uf1c0\uf647\uf1f4\uf61c\ubb77\u52f5\ubb6b\u52fb\ubb3e"),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(63, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 64; tests whether the error texts have an entry for the message text.
     */
    private static boolean hasMessageText(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(64);
        if (linked == null) {
            try {
                linked = Linkage.keep(64,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "Properties.containsKey", booleanFromTwoObjectsType(),
                        "\u78fe\u939c\u7822\u93e9\u783e\u93e9\u7866\u93fd\u3940\ua44f\u3958\ua408\u3964\ua454\u395b\ua456\u28f4\u7c59\u28e5\u7c42\u28f4\u7c58\u289a\u7c48\ue019\u8800\ue002\u880f\ue01f\u8800\ue005\u8825\u8941\u6d4b\u890c\u6d7e\u894e\u6d53\u8952\u6d53\uc8c1\ue867\uc88f\ue865\uc889\ue824\uc8a1\ue869\u01a7\ufdc9\u01ae\ufdd8\u01f6\ufd85\u0197"),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(64, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * (Object, Object)boolean, for the two key tests and the tag and mark helpers.
     */
    private static MethodType booleanFromTwoObjectsType() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(boolean.class, parameters);
    }

    /**
     * Slot 65; reads the entry for the message text, logged at info level on the old logger.
     */
    private static String messageText(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(65);
        if (linked == null) {
            try {
                linked = Linkage.keep(65,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "Properties.getProperty", stringFromTwoObjectsType(),
                        "\u78fe\u939c\u7822\u93e9\u783e\u93e9\u7866\u93fd\u3940\ua44f\u3958\ua408\u3964\ua454\u395b\ua456\u28f4\u7c59\u28e5\u7c42\u28f4\u7c58\u289a\u7c4c\ue013\u881a\ue026\u881c\ue019\u881e\ue013\u881c\u8950\u6d4b\u890c\u6d7e\u894e\u6d53\u8952\u6d53\uc8c1\ue867\uc88f\ue865\uc889\ue824\uc8bd\ue87f\u01bf\ufdc5\u01a3\ufdcb\u01f6\ufd85\u0181\ufdc6\u8221\uc2c4\u8221\uc29d\u822c\uc2d3\u822e\uc2d5\uc333\u08d1\uc368\u08f0\uc375\u08ec\uc37b\u08b9"),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(65, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * (Object, Object)String, for the two entry readers, storeSystemFor and formatDate.
     */
    private static MethodType stringFromTwoObjectsType() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * Slot 66; tests for an entry under the class text, reached only when the message text has
     * none.
     */
    private static boolean hasClassText(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(66);
        if (linked == null) {
            try {
                linked = Linkage.keep(66,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "Properties.containsKey", booleanFromTwoObjectsType(),
                        "\u78fe\u939c\u7822\u93e9\u783e\u93e9\u7866\u93fd\u3940\ua44f\u3958\ua408\u3964\ua454\u395b\ua456\u28f4\u7c59\u28e5\u7c42\u28f4\u7c58\u289a\u7c48\ue019\u8800\ue002\u880f\ue01f\u8800\ue005\u8825\u8941\u6d4b\u890c\u6d7e\u894e\u6d53\u8952\u6d53\uc8c1\ue867\uc88f\ue865\uc889\ue824\uc8a1\ue869\u01a7\ufdc9\u01ae\ufdd8\u01f6\ufd85\u0197"),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(66, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    // Each call site is linked on first use and cached under its index.
    private static String classTextFor(Object arg1, Object arg2) {
        // Slot 67 of CallSiteLinkage.cells; reads the entry for the class text.
        int cacheIndex=67;CallSiteLinkage linkage=CallSiteLinkage.cells.get(cacheIndex);
        if (linkage == null) {
            try {linkage = CallSiteLinkage.keep(cacheIndex, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "Properties.getProperty", stringFromTwoObjectsType(), "\u78fe\u939c\u7822\u93e9\u783e\u93e9\u7866\u93fd\u3940\ua44f\u3958\ua408\u3964\ua454\u395b\ua456\u28f4\u7c59\u28e5\u7c42\u28f4\u7c58\u289a\u7c4c\ue013\u881a\ue026\u881c\ue019\u881e\ue013\u881c\u8950\u6d4b\u890c\u6d7e\u894e\u6d53\u8952\u6d53\uc8c1\ue867\uc88f\ue865\uc889\ue824\uc8bd\ue87f\u01bf\ufdc5\u01a3\ufdcb\u01f6\ufd85\u0181\ufdc6\u8221\uc2c4\u8221\uc29d\u822c\uc2d3\u822e\uc2d5\uc333\u08d1\uc368\u08f0\uc375\u08ec\uc37b\u08b9"), null);}
            catch (LinkageError e) {linkage = CallSiteLinkage.keep(cacheIndex, null, e);}
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg1, arg2);
        } catch (Throwable t) {throw CallSiteLinkage.pass(t);}
    }
    /**
     * Slot 68; writes status 9 after a parser or transformer failure in deliverMessages.
     */
    private static boolean saveParserFailureStatus(Object arg1, Object arg2, int arg3,byte[] arg4) {
        int cacheIndex=68;CallSiteLinkage linkage=CallSiteLinkage.cells.get(cacheIndex);
        if (linkage == null) {
            try {linkage = CallSiteLinkage.keep(cacheIndex, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "Holder.update", typeBooleanBytes(), "\uba9f\u1f4d\uba4c\u1f22\uba07\u1f2b\uba4c\u1f3f\ue615\u759a\ue610\u7592\ue607\u75d5\ue612\u7589\u70dc\u2c86\u70ce\u2c98\u70d2\u2c9a\u70c9\u2cc6\uc12c\ud88c\uc108\ud887\uc101\ud891\uc162\ud896\u2e69\u4555\u2e78\u4545\u2e7c\u4519\u2e55\u4554\ucb2a\u2812\ucb23\u2858\ucb37\u284e\ucb38\u284b\u7ee7\ud0be\u7ea1\ud0ab\u7efc\ud0be\u7ee0\ud0ac\u2ac8\uf606\u2aca\uf61d\u2a97\uf604\u2ad7\uf60d\u2154\u4393\u211e\u43ae\u2144\u439a\u2144\u439a\u2eed\u1521\u2eec\u151f\u2efa\u150d\u2eee\u1509\u95d4\u335d\u95b4\u3356\u95c6\u334e"), null);}
            catch (LinkageError e) {linkage = CallSiteLinkage.keep(cacheIndex, null, e);}
        }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(arg1, arg2, arg3, arg4);
        } catch (Throwable t) {throw CallSiteLinkage.pass(t);}
    }
    /**
     * Slot 69; encodes that failure's text with UTF-8.
     */
    private static Object parserFailureStatusBytes(Object arg1, Object arg2) {
        int cacheIndex=69;CallSiteLinkage linkage=CallSiteLinkage.cells.get(cacheIndex);
        if (linkage == null) {
            try {linkage = CallSiteLinkage.keep(cacheIndex, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "String.getBytes", typeObjectObjectObject(), "\u2e22\u6ca9\u2efe\u6cd8\u2ee2\u6cd8\u2eba\u6cd5\ub300\udbd7\ub306\udb97\ub332\udbcd\ub313\udbd0\uba5a\ue086\uba3c\ue086\uba51\ue095\uba76\ue098\u5408\u15f8\u540f\u15b5\u5430\u15f7\u541d\u15eb\u2345\u53b3\u234a\u53f5\u234b\u53b3\u2347\u53f4\u05d3\uf742\u05c1\uf755\u05c6\uf71f\u05f1\uf758\ud076\u7a69\ud064\u7a7e\ud063\u7a20\ud03e\u7a40\u9cc5"), null);}
            catch (LinkageError e) {linkage = CallSiteLinkage.keep(cacheIndex, null, e);}
        }
        try {
            return (Object) ((CallSite) linkage.get()).getTarget().invokeExact(arg1, arg2);
        } catch (Throwable t) {throw CallSiteLinkage.pass(t);}
    }
    /**
     * Slot 70; that failure's text.
     */
    private static String parserFailureMessage(Object arg1) {
        int cacheIndex=70;CallSiteLinkage linkage=CallSiteLinkage.cells.get(cacheIndex);
        if (linkage == null) {
            try {linkage = CallSiteLinkage.keep(cacheIndex, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "Throwable.getMessage", typeStringObject(), "\u3371\u4a38\u33ad\u4a4a\u33b1\u4a4a\u33e9\u4a47\u97b4\u259c\u97b2\u25dc\u9781\u259a\u97a7\u259d\u29ed\u3d7e\u29f8\u3d73\u29ff\u3d15\u29fd\u3d7a\u8e8a\u8e68\u8e9b\u8e56\u8e8d\u8e44\u8e99\u8e40\ue059\u7907\ue03d\u7944\ue010\u7958\ue010\u7901\u5089\u917f\u508b\u9179\u50ca\u914d\u5091\u916c\u589c\u3f28\u5892\u3f7d"), null);}
            catch (LinkageError e) {linkage = CallSiteLinkage.keep(cacheIndex, null, e);}
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {throw CallSiteLinkage.pass(t);}
    }
    /**
     * Slot 71; text of the log line for other exceptions in deliverMessages.
     */
    private static String failureText(Object arg1) {
        int cacheIndex=71;CallSiteLinkage linkage=CallSiteLinkage.cells.get(cacheIndex);
        if (linkage == null) {
            try {linkage = CallSiteLinkage.keep(cacheIndex, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "StringBuilder.toString", typeStringObject(), "\ud3a6\uf1ac\ud37a\uf1da\ud366\uf1da\ud33e\uf1d7\ub673\u87fa\ub675\u87ba\ub641\u87e0\ub660\u87fd\u08d2\u56bb\u08fe\u56a9\u08d5\u56b0\u08d8\u56b9\u48a6\u4bf7\u48a0\u4b90\u4887\u4b8b\u48a6\u4b96\u73c5\uc4c4\u7383\uc48a\u73e7\uc4c9\u73ca\uc4d5\u98e2\u71d6\u98ef\u7198\u98ed\u719e\u98ac\u71aa\u4bbd\u09d5\u4ba0\u09c9\u4bae\u099c"), null);}
            catch (LinkageError e) {linkage = CallSiteLinkage.keep(cacheIndex, null, e);}
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {throw CallSiteLinkage.pass(t);}
    }
    /**
     * Slot 72; appends msgIn to that line's builder.
     */
    private static StringBuilder appendFailureMessage(Object arg1, Object arg2) {
        int cacheIndex=72;CallSiteLinkage linkage=CallSiteLinkage.cells.get(cacheIndex);
        if (linkage == null) {
            try {linkage = CallSiteLinkage.keep(cacheIndex, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "StringBuilder.append", typeBuilderObjectObject(), "\ud3a6\uf1ac\ud37a\uf1da\ud366\uf1da\ud33e\uf1d7\ub673\u87fa\ub675\u87ba\ub641\u87e0\ub660\u87fd\u08d2\u56bb\u08fe\u56a9\u08d5\u56b0\u08d8\u56b9\u48a6\u4bf9\u48b5\u4b8f\u48a4\u4b9a\u48ba\u4b9b\u7383\uc4ef\u73c1\uc4c2\u73dd\uc4c2\u7384\uc4cf\u98e2\u7197\u98e4\u71d6\u98cc\u719b\u98e9\u719c\u4baa\u09d3\u4bf2\u098e\u4b85\u09cd\u4ba8\u09d1\u765e\uab87\u7653\uabc9\u7651\uabcf\u7610\uabfb\u6a38\u5555\u6a25\u5549\u6a2b\u5565\u6a39\u554e\u4ca6\ua37f\u4caf\ua369\u4cf1"), null);}
            catch (LinkageError e) {linkage = CallSiteLinkage.keep(cacheIndex, null, e);}
        }
        try {
            return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(arg1, arg2);
        } catch (Throwable t) {throw CallSiteLinkage.pass(t);}
    }
    /**
     * Slot 73; writes status 10 for other exceptions in deliverMessages.
     */
    private static boolean saveFailureStatus(Object arg1, Object arg2, int arg3,byte[] arg4) {
        int cacheIndex=73;CallSiteLinkage linkage=CallSiteLinkage.cells.get(cacheIndex);
        if (linkage == null) {
            try {linkage = CallSiteLinkage.keep(cacheIndex, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "Holder.update", typeBooleanBytes(), "\uba9f\u1f4d\uba4c\u1f22\uba07\u1f2b\uba4c\u1f3f\ue615\u759a\ue610\u7592\ue607\u75d5\ue612\u7589\u70dc\u2c86\u70ce\u2c98\u70d2\u2c9a\u70c9\u2cc6\uc12c\ud88c\uc108\ud887\uc101\ud891\uc162\ud896\u2e69\u4555\u2e78\u4545\u2e7c\u4519\u2e55\u4554\ucb2a\u2812\ucb23\u2858\ucb37\u284e\ucb38\u284b\u7ee7\ud0be\u7ea1\ud0ab\u7efc\ud0be\u7ee0\ud0ac\u2ac8\uf606\u2aca\uf61d\u2a97\uf604\u2ad7\uf60d\u2154\u4393\u211e\u43ae\u2144\u439a\u2144\u439a\u2eed\u1521\u2eec\u151f\u2efa\u150d\u2eee\u1509\u95d4\u335d\u95b4\u3356\u95c6\u334e"), null);}
            catch (LinkageError e) {linkage = CallSiteLinkage.keep(cacheIndex, null, e);}
        }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(arg1, arg2, arg3, arg4);
        } catch (Throwable t) {throw CallSiteLinkage.pass(t);}
    }
    /**
     * Slot 74; encodes the status 10 text with UTF-8.
     */
    private static Object failureStatusBytes(Object arg1, Object arg2) {
        int cacheIndex=74;CallSiteLinkage linkage=CallSiteLinkage.cells.get(cacheIndex);
        if (linkage == null) {
            try {linkage = CallSiteLinkage.keep(cacheIndex, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "String.getBytes", typeObjectObjectObject(), "\u2e22\u6ca9\u2efe\u6cd8\u2ee2\u6cd8\u2eba\u6cd5\ub300\udbd7\ub306\udb97\ub332\udbcd\ub313\udbd0\uba5a\ue086\uba3c\ue086\uba51\ue095\uba76\ue098\u5408\u15f8\u540f\u15b5\u5430\u15f7\u541d\u15eb\u2345\u53b3\u234a\u53f5\u234b\u53b3\u2347\u53f4\u05d3\uf742\u05c1\uf755\u05c6\uf71f\u05f1\uf758\ud076\u7a69\ud064\u7a7e\ud063\u7a20\ud03e\u7a40\u9cc5"), null);}
            catch (LinkageError e) {linkage = CallSiteLinkage.keep(cacheIndex, null, e);}
        }
        try {
            return (Object) ((CallSite) linkage.get()).getTarget().invokeExact(arg1, arg2);
        } catch (Throwable t) {throw CallSiteLinkage.pass(t);}
    }
    /**
     * Slot 75; the status 10 text.
     */
    private static String failureMessage(Object arg1) {
        int cacheIndex=75;CallSiteLinkage linkage=CallSiteLinkage.cells.get(cacheIndex);
        if (linkage == null) {
            try {linkage = CallSiteLinkage.keep(cacheIndex, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "Throwable.getMessage", typeStringObject(), "\u3371\u4a38\u33ad\u4a4a\u33b1\u4a4a\u33e9\u4a47\u97b4\u259c\u97b2\u25dc\u9781\u259a\u97a7\u259d\u29ed\u3d7e\u29f8\u3d73\u29ff\u3d15\u29fd\u3d7a\u8e8a\u8e68\u8e9b\u8e56\u8e8d\u8e44\u8e99\u8e40\ue059\u7907\ue03d\u7944\ue010\u7958\ue010\u7901\u5089\u917f\u508b\u9179\u50ca\u914d\u5091\u916c\u589c\u3f28\u5892\u3f7d"), null);}
            catch (LinkageError e) {linkage = CallSiteLinkage.keep(cacheIndex, null, e);}
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {throw CallSiteLinkage.pass(t);}
    }
    /**
     * Slot 76; last step of a delivery call with no failure, given the Date from
     * findProcessedMessages.
     */
    private static void markProcessed(Object arg1) {
        int cacheIndex=76;CallSiteLinkage linkage=CallSiteLinkage.cells.get(cacheIndex);
        if (linkage == null) {
            try {linkage = CallSiteLinkage.keep(cacheIndex, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "QueueState.markProcessed", voidFromObjectType(), "\ub56b\u70a4\ub5b6\u70f7\ub5fd\u70fe\ub5b6\u70ea\u7080\u2865\u7085\u286d\u7092\u282a\u7087\u2876\u809c\u84db\u808e\u84c5\u8092\u84c7\u8089\u849b\ubce8\u3757\ubcdc\u3757\ubcdc\u3771\ubccd\u3743\ue300\u16e2\ue379\u16ea\ue315\u16f5\ue31f\u16d7\u8c47\u4276\u8c56\u427c\u8c46\u426a\u8c50\u427d\uaf6b\u948d\uaf29\u94a0\uaf35\u94a0\uaf6c\u94b4\u8a2b\uf38d\u8a33\uf3cb\u8a1b\uf385\u8a2b\uf381\udc5c\u56fa\udc31"), null);}
            catch (LinkageError e) {linkage = CallSiteLinkage.keep(cacheIndex, null, e);}
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {throw CallSiteLinkage.pass(t);}
    }
    /**
     * Slot 77; takes the holder and statuses 8 and 0 and returns a Date, not a list, as dateType
     * declares.
     */
    private static Date findProcessedMessages(Object arg1, Integer[] arg2) {
        int cacheIndex=77;CallSiteLinkage linkage=CallSiteLinkage.cells.get(cacheIndex);
        if (linkage == null) {
            try {linkage = CallSiteLinkage.keep(cacheIndex, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "Holder.findDate", dateType(), "\u30b9\u9546\u306a\u9529\u3021\u9520\u306a\u9534\u2225\ud4d0\u2220\ud4d8\u2237\ud49f\u2222\ud4c3\u3da8\u63da\u3dba\u63c4\u3da6\u63c6\u3dbd\u639a\u2ab1\ua9b4\u2a95\ua9bf\u2a9c\ua9a9\u2af1\ua9bd\u1610\u17f6\u161d\u17dc\u1618\u17ec\u161c\u17b0\ufa06\u25c8\ufa37\u25e5\ufa2b\u25e5\ufa72\u25e8\u9509\u2e07\u950f\u2e46\u9521\u2e07\u951c\u2e0c\u8048\uc38e\u805d\uc3d0\u8006\uc3a7\u8045\uc38a\u4d00\uc7ce\u4d59\uc7da\u4d02\uc7c6\u4d1a\uc780\u7e01\uee16\u7e31\uee12\u7e7e"), null);}
            catch (LinkageError e) {linkage = CallSiteLinkage.keep(cacheIndex, null, e);}
        }
        try {
            return (Date) ((CallSite) linkage.get()).getTarget().invokeExact(arg1, arg2);
        } catch (Throwable t) {throw CallSiteLinkage.pass(t);}
    }
    /**
     * (Object, Integer[])Date for findProcessedMessages.
     */
    private static MethodType dateType(){
        Class<?>[] parameters = {Object.class, Integer[].class};
        return MethodType.methodType(Date.class, parameters);
    }
    /**
     * Slot 78; 8 for that query.
     */
    private static Integer boxFirstProcessedStatus(int arg1) {
        int cacheIndex=78;CallSiteLinkage linkage=CallSiteLinkage.cells.get(cacheIndex);
        if (linkage == null) {
            try {linkage = CallSiteLinkage.keep(cacheIndex, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "Integer.valueOf", integerOfIntType(), "\ubcc0\u9b62\ubc12\u9b12\ubc0e\u9b12\ubc56\u9b1f\u1201\u17a0\u1207\u17e0\u1229\u17a0\u1214\u17ab\u4338\u0aa1\u432d\u0ac3\u4329\u0aa5\u4333\u0ab1\ub83b\u5b2d\ub838\u5b4a\ub817\u5b4b\ub812\u5b08\u2f6c\udd4a\u2f6c\udd13\u2f61\udd5d\u2f63\udd5b\ue8b7\u9d6e\ue8f6\u9d53\ue8fd\u9d40\ue8fd\u9d55\u2e9e"), null);}
            catch (LinkageError e) {linkage = CallSiteLinkage.keep(cacheIndex, null, e);}
        }
        try {
            return (Integer) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {throw CallSiteLinkage.pass(t);}
    }
    /**
     * Slot 79; 0 for that query.
     */
    private static Integer boxSecondProcessedStatus(int arg1) {
        int cacheIndex=79;CallSiteLinkage linkage=CallSiteLinkage.cells.get(cacheIndex);
        if (linkage == null) {
            try {linkage = CallSiteLinkage.keep(cacheIndex, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "Integer.valueOf", integerOfIntType(), "\ubcc0\u9b62\ubc12\u9b12\ubc0e\u9b12\ubc56\u9b1f\u1201\u17a0\u1207\u17e0\u1229\u17a0\u1214\u17ab\u4338\u0aa1\u432d\u0ac3\u4329\u0aa5\u4333\u0ab1\ub83b\u5b2d\ub838\u5b4a\ub817\u5b4b\ub812\u5b08\u2f6c\udd4a\u2f6c\udd13\u2f61\udd5d\u2f63\udd5b\ue8b7\u9d6e\ue8f6\u9d53\ue8fd\u9d40\ue8fd\u9d55\u2e9e"), null);}
            catch (LinkageError e) {linkage = CallSiteLinkage.keep(cacheIndex, null, e);}
        }
        try {
            return (Integer) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {throw CallSiteLinkage.pass(t);}
    }
    /**
     * Slot 80; the client sendMessage uses for store and send, fetched again on every sendMessage
     * call.
     */
    private static CacheConfig cacheConfig() {
        int cacheIndex=80;CallSiteLinkage linkage=CallSiteLinkage.cells.get(cacheIndex);
        if (linkage == null) {
            try {linkage = CallSiteLinkage.keep(cacheIndex, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "CacheConfig.getInstance", cacheConfigType(), "\ua1a2\uad81\ua17f\uadef\ua134\uade6\ua17f\uadf2\uc367\u991c\uc362\u9914\uc375\u9953\uc377\u991c\u7264\u78d2\u7262\u7894\u7244\u78db\u7264\u78d2\u05e1\ua43a\u05eb\ua417\u05e2\ua410\u05e3\ua472\u5771\u74bf\u5762\u7493\u5778\u74a9\u5762\u74bb\ud04b\u02a8\ud040\u02e3\ud00c\u0287\ud040\u02b8\ud457\u1182\ud41d\u1196\ud40b\u1199\ud40e\u1191\u3777\u660a\u3775\u6644\u3775\u664d\u3773\u660a\ue6b7\ude38\ue697\ude31\ue691\ude1a\ue69b\ude37\u4271\u023d\u4270\u026f"), null);}
            catch (LinkageError e) {linkage = CallSiteLinkage.keep(cacheIndex, null, e);}
        }
        try {
            return (CacheConfig) ((CallSite) linkage.get()).getTarget().invokeExact();
        } catch (Throwable t) {throw CallSiteLinkage.pass(t);}
    }
    /**
     * ()CacheConfig for cacheConfig.
     */
    private static MethodType cacheConfigType(){
        Class<?>[] parameters = {};
        return MethodType.methodType(CacheConfig.class, parameters);
    }
    /**
     * Slot 81; gives the store system from the Constants instance and the request id.
     */
    private static String storeSystemFor(Object arg1, Object arg2) {
        int cacheIndex=81;CallSiteLinkage linkage=CallSiteLinkage.cells.get(cacheIndex);
        if (linkage == null) {
            try {linkage = CallSiteLinkage.keep(cacheIndex, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "Constants.storeSystemFor", stringFromTwoObjectsType(), "\u6f0e\u60c8\u6fdd\u60a4\u6f96\u60ad\u6fdd\u60b9\u8da1\u975e\u8da4\u9756\u8db3\u9711\u8da6\u974d\uc734\u59f2\uc726\u59ec\uc73a\u59ee\uc721\u59b2\u773b\u45ab\u7716\u45b7\u770c\u45a5\u7716\u45b0\u4042\u60d7\u4042\u60ad\u405e\u60ab\u4054\u608a\u9f64\u4113\u9f69\u4105\u9f70\u4126\u9f72\u4112\u0fd3\u954b\u0f91\u9566\u0f8d\u9566\u0fd4\u956b\u7ad1\uefdb\u7ad7\uef9a\u7ae3\uefc1\u7ac2\uefdc\uc64b\uaefd\uc61e\uaeb3\uc669\uaef0\uc644\uaeec\ud39a\u62f1\ud397\u62bf\ud395\u62b9\ud3d4\u628d\u7ca2\ub250\u7cbf\ub24c\u7cb1\ub219"), null);}
            catch (LinkageError e) {linkage = CallSiteLinkage.keep(cacheIndex, null, e);}
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg1, arg2);
        } catch (Throwable t) {throw CallSiteLinkage.pass(t);}
    }
    /**
     * Slot 82; the Constants instance passed to storeSystemFor.
     */
    private static Constants storeLocator() {
        int cacheIndex=82;CallSiteLinkage linkage=CallSiteLinkage.cells.get(cacheIndex);
        if (linkage == null) {
            try {linkage = CallSiteLinkage.keep(cacheIndex, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "Constants.getInstance", constantsType(), "\u6f00\u60c8\u6fdd\u60a4\u6f96\u60ad\u6fdd\u60b9\u8da1\u975e\u8da4\u9756\u8db3\u9711\u8da6\u974d\uc734\u59f2\uc726\u59ec\uc73a\u59ee\uc721\u59b2\u773b\u45ab\u7716\u45b7\u770c\u45a5\u7716\u45b0\u4042\u60d2\u4056\u60bc\u4045\u6090\u405f\u60aa\u9f69\u4101\u9f73\u4103\u9f78\u4148\u9f34\u412c\u0f9e\u9574\u0fd4\u957d\u0f9e\u9569\u0f88\u9566\u7ac6\uefdc\u7ad1\uef9a\u7ac4\uefc7\u7ad1\uefdb\uc656\uaeea\uc64a\uaee8\uc651\uaeb5\uc666\uaef5\ud395\u62ad\ud38f\u62bf\ud395\u62aa\ud388\u62e5"), null);}
            catch (LinkageError e) {linkage = CallSiteLinkage.keep(cacheIndex, null, e);}
        }
        try {
            return (Constants) ((CallSite) linkage.get()).getTarget().invokeExact();
        } catch (Throwable t) {throw CallSiteLinkage.pass(t);}
    }
    /**
     * ()Constants for storeLocator.
     */
    private static MethodType constantsType(){
        Class<?>[] parameters = {};
        return MethodType.methodType(Constants.class, parameters);
    }


    // Each call site is linked on first use and cached by its index; a linkage failure is cached as well.
    private static void assignUri(Object p0, Object p1) {
        // Slot 83 of Linkage.cells; receives the FormPoster and URI built at the start of
        // processMessages.
        Linkage linked = Linkage.cells.get(83);
        if (linked == null) {
            try {
                linked = Linkage.keep(83,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "FormPoster.setUrl", typeVoidObjectObject(),
                        "\u25a6\u8229\u2575\u827f\u253e\u8276\u2575\u8262\uc2f2\u3215\uc2f7\u321d\uc2e0\u325a\uc2f5\u3206\u72d9\u9ca4\u72cb\u9cba\u72d7\u9cb8\u72cc\u9ce4\u279f\u1b75\u2783\u1b71\u27d9\u1b47\u2798\u1b73\ua330\u3c3f\ua332\u3c1c\ua329\u3c0a\ua32f\u3c69\ud6f4\u2c09\ud6f3\u2c39\ud6f5\u2c00\ud6af\u2c20\ue5d4\u577d\ue5c8\u577d\ue591\u5770\ue5df\u5772\ua652\uc1bc\ua666\uc1e7\ua647\uc1fa\ua65b\uc1f4\u4e24\ubd06\u4e49"),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(83, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 84; boxes the per-record delay for its debug line.
     */
    private static Integer boxSleepTime(int p0) {
        Linkage linked = Linkage.cells.get(84);
        if (linked == null) {
            try {
                linked = Linkage.keep(84,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "Integer.valueOf", integerOfIntType(),
                        "\ubcc0\u9b62\ubc12\u9b12\ubc0e\u9b12\ubc56\u9b1f\u1201\u17a0\u1207\u17e0\u1229\u17a0\u1214\u17ab\u4338\u0aa1\u432d\u0ac3\u4329\u0aa5\u4333\u0ab1\ub83b\u5b2d\ub838\u5b4a\ub817\u5b4b\ub812\u5b08\u2f6c\udd4a\u2f6c\udd13\u2f61\udd5d\u2f63\udd5b\ue8b7\u9d6e\ue8f6\u9d53\ue8fd\u9d40\ue8fd\u9d55\u2e9e"),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(84, null, error);
            }
        }
        try {
            return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 85; loads a record for processMessages from the config and the Long id, passed boxed as
     * Object.
     */
    private static TransportRecord loadActionMessage(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(85);
        if (linked == null) {
            try {
                linked = Linkage.keep(85,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "Config.get", objectPairToRecordType(),
                        "\ue779\u7bdb\ue7aa\u7bb4\ue7e1\u7bbd\ue7aa\u7ba9\u7814\uaaaf\u7811\uaaa7\u7806\uaae0\u7813\uaabc\ub251\u226d\ub243\u2273\ub25f\u2271\ub244\u222d\ufb94\ua9eb\ufbb9\ua9e2\ufbbe\ua9e3\ufbd4\ua9e3\u6984\u4b09\u69c9\u4b31\u698b\u4b1c\u6997\u4b1c\uae9f\u29be\uaed1\u29bc\uaed7\u29fd\uaefc\u29bd\ufe47\u29f9\ufe12\u29b7\ufe65\u29fb\ufe5a\u29b1\u1ab8\u33ca\u1aac\u33dc\u1aa3\u33d9\u1aab\u33ce\ucb59\ud16e\ucb04\ud17b\ucb18\ud169\ucb06\ud175\u9535\u4fb2\u9568\u4fab\u9528\u4fa2\u9522\u4faa\uf9e3\ub9e1\uf9be\ub9d4\uf9a2\ub9c6\uf9bc\ub9da\u3c2d\ud94f\u3c0d\ud95e\u3c3c\ud954\u3c2d\ud95f\u1607"),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(85, null, error);
            }
        }
        try {
            return (TransportRecord) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * (Object, Object)TransportRecord, shared by the load and reload helpers.
     */
    private static MethodType objectPairToRecordType() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(TransportRecord.class, parameters);
    }

    /**
     * Slot 86; first of the two no-argument calls made after an OutOfMemoryError, before the
     * reload.
     */
    private static void freeMemory() {
        Linkage linked = Linkage.cells.get(86);
        if (linked == null) {
            try {
                linked = Linkage.keep(86,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "System.gc", noArgVoidType(),
                        "\u0427\u2bad\u04f5\u2bdc\u04e9\u2bdc\u04b1\u2bd1\u7bc8\u2c06\u7bce\u2c46\u7bfa\u2c11\u7bda\u2c1c\u5a05\uc8fc\u5a62\uc8f6\u5a03\uc8b9\u5a49\uc8c7"),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(86, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * ()void for the two memory helpers.
     */
    private static MethodType noArgVoidType() {
        Class<?>[] parameters = {};
        return MethodType.methodType(void.class, parameters);
    }

    /**
     * Slot 87; second call, made right after freeMemory.
     */
    private static void freeMoreMemory() {
        Linkage linked = Linkage.cells.get(87);
        if (linked == null) {
            try {
                linked = Linkage.keep(87,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "System.runFinalization", noArgVoidType(),
                        "\u2c7c\ua2c6\u2cae\ua2b7\u2cb2\ua2b7\u2cea\ua2ba\u2c9e\udb5d\u2c98\udb1d\u2cac\udb4a\u2c8c\udb47\ucdf1\u1e20\ucd9b\u1e3f\ucde1\u1e23\ucdd2\u1e24\u28c3\uca86\u28c1\uca8e\u28d7\uca86\u28d9\uca8e\uc1b8\uf78c\uc1ff\uf7cb\uc181"),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(87, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 88; the reload after those calls, linked in its own slot.
     */
    private static TransportRecord reloadMessage(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(88);
        if (linked == null) {
            try {
                linked = Linkage.keep(88,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "Config.get", objectPairToRecordType(),
                        "\ue779\u7bdb\ue7aa\u7bb4\ue7e1\u7bbd\ue7aa\u7ba9\u7814\uaaaf\u7811\uaaa7\u7806\uaae0\u7813\uaabc\ub251\u226d\ub243\u2273\ub25f\u2271\ub244\u222d\ufb94\ua9eb\ufbb9\ua9e2\ufbbe\ua9e3\ufbd4\ua9e3\u6984\u4b09\u69c9\u4b31\u698b\u4b1c\u6997\u4b1c\uae9f\u29be\uaed1\u29bc\uaed7\u29fd\uaefc\u29bd\ufe47\u29f9\ufe12\u29b7\ufe65\u29fb\ufe5a\u29b1\u1ab8\u33ca\u1aac\u33dc\u1aa3\u33d9\u1aab\u33ce\ucb59\ud16e\ucb04\ud17b\ucb18\ud169\ucb06\ud175\u9535\u4fb2\u9568\u4fab\u9528\u4fa2\u9522\u4faa\uf9e3\ub9e1\uf9be\ub9d4\uf9a2\ub9c6\uf9bc\ub9da\u3c2d\ud94f\u3c0d\ud95e\u3c3c\ud954\u3c2d\ud95f\u1607"),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(88, null, error);
            }
        }
        try {
            return (TransportRecord) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 89; formats the record date with the SimpleDateFormat created per record in
     * processMessages, so no formatter instance is shared across records or threads.
     */
    private static String formatDate(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(89);
        if (linked == null) {
            try {
                linked = Linkage.keep(89,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "SimpleDateFormat.format", stringFromTwoObjectsType(),
                        "\ub24f\u1f56\ub293\u1f2d\ub28f\u1f2d\ub2d7\u1f38\u711e\u380e\u710f\u3858\u7128\u381f\u7116\u3806\u45f9\u028c\u45d1\u0288\u45e1\u028c\u45d3\u0286\u1342\u520b\u1351\u5212\u1336\u5200\u135f\u5214\ud715\u366a\ud70c\u3623\ud734\u3661\ud719\u367d\u146a\u57f7\u147e\u57ac\u1462\u57b4\u1424\u579c\u05b2\ue6b8\u05b6\ue6f7\u05fa\ue680\u05b9\ue6ad\ua096\u3c72\ua0cf\u3c7f\ua081\u3c7d\ua087\u3c3c\u3eb8\udf43\u3e99\udf5e\u3e85\udf50\u3ed0"),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(89, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 90; boxes maxRetries minus the failed attempt for the retry debug line.
     */
    private static Integer boxRemainingTries(int p0) {
        Linkage linked = Linkage.cells.get(90);
        if (linked == null) {
            try {
                linked = Linkage.keep(90,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "Integer.valueOf", integerOfIntType(),
                        "\ubcc0\u9b62\ubc12\u9b12\ubc0e\u9b12\ubc56\u9b1f\u1201\u17a0\u1207\u17e0\u1229\u17a0\u1214\u17ab\u4338\u0aa1\u432d\u0ac3\u4329\u0aa5\u4333\u0ab1\ub83b\u5b2d\ub838\u5b4a\ub817\u5b4b\ub812\u5b08\u2f6c\udd4a\u2f6c\udd13\u2f61\udd5d\u2f63\udd5b\ue8b7\u9d6e\ue8f6\u9d53\ue8fd\u9d40\ue8fd\u9d55\u2e9e"),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(90, null, error);
            }
        }
        try {
            return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 91; first tag test on the request id.
     */
    private static boolean matchesFirstTag(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(91);
        if (linked == null) {
            try {
                linked = Linkage.keep(91,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "TransportContext.isFirstType", booleanFromTwoObjectsType(),
                        "\ube5f\u8ecf\ube8c\u8e9a\ubec7\u8e93\ube8c\u8e87\u5c9c\ubb5a\u5c99\ubb52\u5c8e\ubb15\u5c9b\ubb49\uf271\ud05a\uf263\ud044\uf27f\ud046\uf264\ud01a\ufc0c\udb94\ufc39\udb88\ufc2b\udb96\ufc37\udb94\u2486\u482f\u249d\u4802\u2486\u4809\u248a\u4818\u9de3\u365d\u9d9b\u3672\u9d81\u3646\u9d9b\u3640\ud192\u2933\ud1b6\u292f\ud1ee\u2906\ud1ac\u292b\udbe9\ucabf\udbb0\ucab2\udbfe\ucab0\udbf8\ucaf1\u188a\ub903\u18ab\ub91e\u18b7\ub910\u18e2\ub95e\uf47c"),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(91, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 92; supplies the context for the first tag test.
     */
    private static TransportContext firstTag() {
        Linkage linked = Linkage.cells.get(92);
        if (linked == null) {
            try {
                linked = Linkage.keep(92,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "TransportContext.getInstance", noArgContextType(),
                        "\ube51\u8ecf\ube8c\u8e9a\ubec7\u8e93\ube8c\u8e87\u5c9c\ubb5a\u5c99\ubb52\u5c8e\ubb15\u5c9b\ubb49\uf271\ud05a\uf263\ud044\uf27f\ud046\uf264\ud01a\ufc0c\udb94\ufc39\udb88\ufc2b\udb96\ufc37\udb94\u2486\u482f\u249d\u4802\u2486\u4809\u248a\u4818\u9de3\u3653\u9d8d\u3640\u9da1\u365a\u9d9b\u3640\ud1a7\u2924\ud1a5\u292f\ud1ee\u2963\ud18a\u292f\udbec\ucaf1\udbe5\ucabb\udbf1\ucaad\udbfe\ucaa8\u18b0\ub916\u18f6\ub903\u18ab\ub916\u18b7\ub904\uf456\u4e6b\uf454\u4e70\uf409\u4e50\uf454\u4e65\u6209\u5085\u6217\u5099\u6215\u5082\u6224\u5099\uf532\u12a6\uf539\u12aa\uf528\u12e9"),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(92, null, error);
            }
        }
        try {
            return (TransportContext) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * ()TransportContext for firstTag and secondTag.
     */
    private static MethodType noArgContextType() {
        Class<?>[] parameters = {};
        return MethodType.methodType(TransportContext.class, parameters);
    }

    /**
     * Slot 93; marks the first session entry with the label; the boolean is ignored.
     */
    private static boolean markFirstSession(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(93);
        if (linked == null) {
            try {
                linked = Linkage.keep(93,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "TransportEntry.mark", booleanFromTwoObjectsType(),
                        "\ube5f\u8ecd\ube8c\u8e9a\ubec7\u8e93\ube8c\u8e87\u5c9c\ubb5a\u5c99\ubb52\u5c8e\ubb15\u5c9b\ubb49\uf271\ud05a\uf263\ud044\uf27f\ud046\uf264\ud01a\ufc0c\udb94\ufc39\udb88\ufc2b\udb96\ufc37\udb94\u2486\u4829\u249c\u4818\u2480\u4815\u24f6\u4801\u9d89\u3646\u9d83\u361c\u9da4\u365e\u9d89\u3642\ud1a7\u2965\ud1aa\u292b\ud1a8\u292d\ud1e9\u2919\udbeb\ucaac\udbf6\ucab0\udbf8\ucae5\udbb6\uca84"),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(93, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 94; entry of the Session from firstSession.
     */
    private static TransportEntry firstSessionEntry(Object p0) {
        Linkage linked = Linkage.cells.get(94);
        if (linked == null) {
            try {
                linked = Linkage.keep(94,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "Session.getEntry", objectToEntryType(),
                        "\u19fd\ud2d8\u192e\ud2b6\u1965\ud2bf\u192e\ud2ab\u02dc\u0127\u02d9\u012f\u02ce\u0168\u02db\u0134\u3d9b\u342b\u3d89\u3435\u3d95\u3437\u3d8e\u346b\u8894\u6730\u88b4\u6726\u88ae\u673a\u88a9\u675d\u7846\ucea8\u7855\uce88\u784f\uceb9\u7853\uceb4\udded\ua4c1\udd89\ua48d\uddb6\ua4c7\uddbf\ua48d\u4ea6\uaef9\u4ea9\uaefc\u4ea1\uaeeb\u4ee7\uaefe\uaf32\u8a68\uaf2e\u8a7a\uaf30\u8a66\uaf32\u8a7d\uc7da\u997f\uc787\u994a\uc79b\u9958\uc785\u9944\u2660\ue152\u2657\ue148\u2666\ue154\u266b\ue11d"),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(94, null, error);
            }
        }
        try {
            return (TransportEntry) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * (Object)TransportEntry for the two entry helpers.
     */
    private static MethodType objectToEntryType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(TransportEntry.class, parameters);
    }

    /**
     * Slot 95; Session used for the first tag.
     */
    private static Session firstSession() {
        Linkage linked = Linkage.cells.get(95);
        if (linked == null) {
            try {
                linked = Linkage.keep(95,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "Session.getInstance", sessionSiteType(),
                        "\u19f3\ud2d8\u192e\ud2b6\u1965\ud2bf\u192e\ud2ab\u02dc\u0127\u02d9\u012f\u02ce\u0168\u02db\u0134\u3d9b\u342b\u3d89\u3435\u3d95\u3437\u3d8e\u346b\u8894\u6730\u88b4\u6726\u88ae\u673a\u88a9\u675e\u7846\ucea8\u7855\uce84\u784f\ucebe\u7855\uceac\uddab\ua48b\udda0\ua4c0\uddec\ua4a4\udda0\ua49b\u4ee7\uaef0\u4ead\uaee4\u4ebb\uaeeb\u4ebe\uaee3\uaf21\u8a26\uaf34\u8a7b\uaf21\u8a67\uaf33\u8a79\uc79a\u9959\uc781\u9904\uc7a6\u994e\uc786\u9958\u267b\ue149\u267c\ue11d"),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(95, null, error);
            }
        }
        try {
            return (Session) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 96; second tag test, reached only when the first test returns false.
     */
    private static boolean matchesSecondTag(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(96);
        if (linked == null) {
            try {
                linked = Linkage.keep(96,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "TransportContext.isSecondType", booleanFromTwoObjectsType(),
                        "\ube5f\u8ecf\ube8c\u8e9a\ubec7\u8e93\ube8c\u8e87\u5c9c\ubb5a\u5c99\ubb52\u5c8e\ubb15\u5c9b\ubb49\uf271\ud05a\uf263\ud044\uf27f\ud046\uf264\ud01a\ufc0c\udb94\ufc39\udb88\ufc2b\udb96\ufc37\udb94\u2486\u482f\u249d\u4802\u2486\u4809\u248a\u4818\u9de4\u365d\u9d9b\u3667\u9d8d\u3657\u9d87\u365a\ud1a2\u291e\ud1bf\u293a\ud1a3\u2962\ud18a\u2920\udbfe\ucaa8\udbfe\ucaf1\udbf3\ucabf\udbf1\ucab9\u18f6\ub924\u18ad\ub905\u18b0\ub919\u18be\ub94c\uf40f\u4e5e"),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(96, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 97; context for the second test, linked separately from slot 92.
     */
    private static TransportContext secondTag() {
        Linkage linked = Linkage.cells.get(97);
        if (linked == null) {
            try {
                linked = Linkage.keep(97,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "TransportContext.getInstance", noArgContextType(),
                        "\ube51\u8ecf\ube8c\u8e9a\ubec7\u8e93\ube8c\u8e87\u5c9c\ubb5a\u5c99\ubb52\u5c8e\ubb15\u5c9b\ubb49\uf271\ud05a\uf263\ud044\uf27f\ud046\uf264\ud01a\ufc0c\udb94\ufc39\udb88\ufc2b\udb96\ufc37\udb94\u2486\u482f\u249d\u4802\u2486\u4809\u248a\u4818\u9de3\u3653\u9d8d\u3640\u9da1\u365a\u9d9b\u3640\ud1a7\u2924\ud1a5\u292f\ud1ee\u2963\ud18a\u292f\udbec\ucaf1\udbe5\ucabb\udbf1\ucaad\udbfe\ucaa8\u18b0\ub916\u18f6\ub903\u18ab\ub916\u18b7\ub904\uf456\u4e6b\uf454\u4e70\uf409\u4e50\uf454\u4e65\u6209\u5085\u6217\u5099\u6215\u5082\u6224\u5099\uf532\u12a6\uf539\u12aa\uf528\u12e9"),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(97, null, error);
            }
        }
        try {
            return (TransportContext) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 98; marks the second session entry.
     */
    private static boolean markSecondSession(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(98);
        if (linked == null) {
            try {
                linked = Linkage.keep(98,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "TransportEntry.mark", booleanFromTwoObjectsType(),
                        "\ube5f\u8ecd\ube8c\u8e9a\ubec7\u8e93\ube8c\u8e87\u5c9c\ubb5a\u5c99\ubb52\u5c8e\ubb15\u5c9b\ubb49\uf271\ud05a\uf263\ud044\uf27f\ud046\uf264\ud01a\ufc0c\udb94\ufc39\udb88\ufc2b\udb96\ufc37\udb94\u2486\u4829\u249c\u4818\u2480\u4815\u24f6\u4801\u9d89\u3646\u9d83\u361c\u9da4\u365e\u9d89\u3642\ud1a7\u2965\ud1aa\u292b\ud1a8\u292d\ud1e9\u2919\udbeb\ucaac\udbf6\ucab0\udbf8\ucae5\udbb6\uca84"),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(98, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 99; entry of the Session from secondSession.
     */
    private static TransportEntry secondSessionEntry(Object p0) {
        Linkage linked = Linkage.cells.get(99);
        if (linked == null) {
            try {
                linked = Linkage.keep(99,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "Session.getEntry", objectToEntryType(),
                        "\u19fd\ud2d8\u192e\ud2b6\u1965\ud2bf\u192e\ud2ab\u02dc\u0127\u02d9\u012f\u02ce\u0168\u02db\u0134\u3d9b\u342b\u3d89\u3435\u3d95\u3437\u3d8e\u346b\u8894\u6730\u88b4\u6726\u88ae\u673a\u88a9\u675d\u7846\ucea8\u7855\uce88\u784f\uceb9\u7853\uceb4\udded\ua4c1\udd89\ua48d\uddb6\ua4c7\uddbf\ua48d\u4ea6\uaef9\u4ea9\uaefc\u4ea1\uaeeb\u4ee7\uaefe\uaf32\u8a68\uaf2e\u8a7a\uaf30\u8a66\uaf32\u8a7d\uc7da\u997f\uc787\u994a\uc79b\u9958\uc785\u9944\u2660\ue152\u2657\ue148\u2666\ue154\u266b\ue11d"),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(99, null, error);
            }
        }
        try {
            return (TransportEntry) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    // Caches the outcome of linking each call site, by index: either the call site or the error.
    private static class CallSiteLinkage {
        /**
         * Base cache of 114 slots; a slot is null until its first link finishes. Slot numbers 0 to
         * 113 fit, so a helper using 114 or higher fails with IndexOutOfBoundsException.
         */
        static final AtomicReferenceArray<CallSiteLinkage> cells =
                new AtomicReferenceArray<>(114);

        /**
         * In every shown use exactly one of these is set: value holds a CallSite or, for slot 1, a
         * MethodHandle.
         */
        final Object value;
        final LinkageError error;

        CallSiteLinkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet lets only the first writer fill a slot; a thread that loses the race gets
         * the winner's entry back, so all threads share one call site per slot, and a failure
         * stored first stays even if another thread linked successfully.
         */
        static CallSiteLinkage keep(int index, Object value, LinkageError error) {
            cells.compareAndSet(index, null, new CallSiteLinkage(value, error));
            return cells.get(index);
        }

        /**
         * Throws the cached LinkageError on every call, so a failed link is never retried.
         */
        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        /**
         * Runs the bootstrap handle with (lookup, name, type, data) and checks that it returned a
         * CallSite whose target type equals the requested MethodType at arguments[2]. Errors pass
         * through unchanged; anything else is wrapped in BootstrapMethodError, a LinkageError, so
         * the helpers' LinkageError catch sees every failure.
         */
        static Object site(MethodHandle lookup, Object... arguments) {
            try {
                Object result = lookup.invokeWithArguments(arguments);
                if (!(result instanceof CallSite)) {
                    throw new ClassCastException();
                }
                // bootstrapCallSite calls asType with this same type, so a mismatch here means the
                // bootstrap returned a site it did not adapt.
                if (!((CallSite) result).getTarget().type().equals(arguments[2])) {
                    throw new WrongMethodTypeException();
                }
                return result;
            } catch (Error failure) {
                throw failure;
            } catch (Throwable failure) {
                throw new BootstrapMethodError(failure);
            }
        }

        /**
         * Variant that requires a handle whose first of at least two parameters is a Lookup, and
         * passes the handle's result through an identity handle for the class at arguments[2].
         */
        static Object constant(MethodHandle lookup, Object... arguments) {
            try {
                if (lookup.type().parameterCount() < 2
                        || lookup.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) arguments[2]).invoke(lookup.invokeWithArguments(arguments));
            } catch (Error failure) {
                throw failure;
            } catch (Throwable failure) {
                throw new BootstrapMethodError(failure);
            }
        }

        /**
         * Converts a lookup failure into a LinkageError: the cause itself when it already is one,
         * else IllegalAccessError, NoSuchMethodError or NoSuchFieldError by exception type, and
         * IncompatibleClassChangeError for the rest.
         */
        static LinkageError failure(ReflectiveOperationException failure) {
            if (failure.getCause() instanceof LinkageError) {
                return (LinkageError) failure.getCause();
            }
            LinkageError result = new IncompatibleClassChangeError(failure.getMessage());
            if (failure instanceof IllegalAccessException) {
                result = new IllegalAccessError(failure.getMessage());
            }
            if (failure instanceof NoSuchMethodException) {
                result = new NoSuchMethodError(failure.getMessage());
            }
            if (failure instanceof NoSuchFieldException) {
                result = new NoSuchFieldError(failure.getMessage());
            }
            // The new error's cause is the original cause, or the exception itself when it has
            // none.
            result.initCause(failure.getCause() == null ? failure : failure.getCause());
            return result;
        }

        // Rethrows any throwable unchecked.
        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable failure) throws T {
            // The cast to the type variable is erased, so nothing is checked and the throwable
            // leaves as it is; the RuntimeException return type only lets callers write throw
            // pass(t) so the compiler sees the path end.
            throw (T) failure;
        }
    }

    // Linkage and CallLinkage are the same cache under two more names; each keeps its own cells.
    private static final class Linkage extends CallSiteLinkage {
        /**
         * Hides the base cells, so a Linkage slot is separate from the CallSiteLinkage slot with
         * the same number; get and the other static members except keep come from the base class.
         */
        static final AtomicReferenceArray<Linkage> cells =
                new AtomicReferenceArray<>(114);

        Linkage(Object value, LinkageError error) {
            super(value, error);
        }

        /**
         * Same compare-and-set rule as the base keep, on this class's own array.
         */
        static Linkage keep(int index, Object value, LinkageError error) {
            cells.compareAndSet(index, null, new Linkage(value, error));
            return cells.get(index);
        }
    }

    private static final class CallLinkage extends CallSiteLinkage {
        /**
         * Third separate array; slots 19 to 35 live here.
         */
        static final AtomicReferenceArray<CallLinkage> cells =
                new AtomicReferenceArray<>(114);

        CallLinkage(Object value, LinkageError error) {
            super(value, error);
        }

        /**
         * Same compare-and-set rule on CallLinkage.cells.
         */
        static CallLinkage keep(int index, Object value, LinkageError error) {
            cells.compareAndSet(index, null, new CallLinkage(value, error));
            return cells.get(index);
        }
    }

    /**
     * Slot 100 of CallSiteLinkage.cells; Session used for the second tag.
     */
    private static Session secondSession() {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(100);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(100, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "Session.getInstance", sessionSiteType(), "\u19f3\ud2d8\u192e\ud2b6\u1965\ud2bf\u192e\ud2ab\u02dc\u0127\u02d9\u012f\u02ce\u0168\u02db\u0134\u3d9b\u342b\u3d89\u3435\u3d95\u3437\u3d8e\u346b\u8894\u6730\u88b4\u6726\u88ae\u673a\u88a9\u675e\u7846\ucea8\u7855\uce84\u784f\ucebe\u7855\uceac\uddab\ua48b\udda0\ua4c0\uddec\ua4a4\udda0\ua49b\u4ee7\uaef0\u4ead\uaee4\u4ebb\uaeeb\u4ebe\uaee3\uaf21\u8a26\uaf34\u8a7b\uaf21\u8a67\uaf33\u8a79\uc79a\u9959\uc781\u9904\uc7a6\u994e\uc786\u9958\u267b\ue149\u267c\ue11d"), null);
            } catch (LinkageError failure) {
                linkage = CallSiteLinkage.keep(100, null, failure);
            }
        }
        try {
            return (Session) ((CallSite) linkage.get()).getTarget().invokeExact();
        } catch (Throwable failure) {
            throw CallSiteLinkage.pass(failure);
        }
    }

    /**
     * Slot 101; writes the success status processMessages computed (1001, 41 or 1) with the
     * encoded result text.
     */
    private static boolean updateStatus(Object first, Object second, int third, byte[] fourth) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(101);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(101, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "Config.update", typeBooleanBytes(), "\u752c\ue787\u75ff\ue7e8\u75b4\ue7e1\u75ff\ue7f5\u51d2\ub84e\u51d7\ub846\u51c0\ub801\u51d5\ub85d\u47e8\u101b\u47fa\u1005\u47e6\u1007\u47fd\u105b\u3e99\uf996\u3eb4\uf99f\u3eb3\uf99e\u3edc\uf98c\ub1c5\u15c9\ub1d4\u15d9\ub1d0\u1585\ub1f9\u15c8\u98b5\u781a\u98bc\u7850\u98a8\u7846\u98a7\u7843\ue1a7\u7d6e\ue1e1\u7d7b\ue1bc\u7d6e\ue1a0\u7d7c\u8af5\u8f17\u8af7\u8f0c\u8aaa\u8f15\u8aea\u8f1c\u1993\uf6b7\u19d9\uf68f\u1984\uf6ba\u1998\uf6a8\u9568\u0fae\u956a\u0fb5\u954a\u0fa4\u957b\u0fae\u13c1\u29e4\u1388\u29c9\u13e8\u29c2\u139a\u29da"), null);
            } catch (LinkageError failure) {
                linkage = CallSiteLinkage.keep(101, null, failure);
            }
        }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(first, second, third, fourth);
        } catch (Throwable failure) {
            throw CallSiteLinkage.pass(failure);
        }
    }

    /**
     * Slot 102; encodes that text with UTF-8.
     */
    private static Object encodeStatusText(Object first, Object second) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(102);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(102, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "String.getBytes", typeObjectObjectObject(), "\u2e22\u6ca9\u2efe\u6cd8\u2ee2\u6cd8\u2eba\u6cd5\ub300\udbd7\ub306\udb97\ub332\udbcd\ub313\udbd0\uba5a\ue086\uba3c\ue086\uba51\ue095\uba76\ue098\u5408\u15f8\u540f\u15b5\u5430\u15f7\u541d\u15eb\u2345\u53b3\u234a\u53f5\u234b\u53b3\u2347\u53f4\u05d3\uf742\u05c1\uf755\u05c6\uf71f\u05f1\uf758\ud076\u7a69\ud064\u7a7e\ud063\u7a20\ud03e\u7a40\u9cc5"), null);
            } catch (LinkageError failure) {
                linkage = CallSiteLinkage.keep(102, null, failure);
            }
        }
        try {
            return (Object) ((CallSite) linkage.get()).getTarget().invokeExact(first, second);
        } catch (Throwable failure) {
            throw CallSiteLinkage.pass(failure);
        }
    }

    /**
     * Slot 103; writes 8, 1008 or 48 after an IOException in processMessages.
     */
    private static boolean updateIoFailure(Object first, Object second, int third, byte[] fourth) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(103);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(103, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "Config.update", typeBooleanBytes(), "\u752c\ue787\u75ff\ue7e8\u75b4\ue7e1\u75ff\ue7f5\u51d2\ub84e\u51d7\ub846\u51c0\ub801\u51d5\ub85d\u47e8\u101b\u47fa\u1005\u47e6\u1007\u47fd\u105b\u3e99\uf996\u3eb4\uf99f\u3eb3\uf99e\u3edc\uf98c\ub1c5\u15c9\ub1d4\u15d9\ub1d0\u1585\ub1f9\u15c8\u98b5\u781a\u98bc\u7850\u98a8\u7846\u98a7\u7843\ue1a7\u7d6e\ue1e1\u7d7b\ue1bc\u7d6e\ue1a0\u7d7c\u8af5\u8f17\u8af7\u8f0c\u8aaa\u8f15\u8aea\u8f1c\u1993\uf6b7\u19d9\uf68f\u1984\uf6ba\u1998\uf6a8\u9568\u0fae\u956a\u0fb5\u954a\u0fa4\u957b\u0fae\u13c1\u29e4\u1388\u29c9\u13e8\u29c2\u139a\u29da"), null);
            } catch (LinkageError failure) {
                linkage = CallSiteLinkage.keep(103, null, failure);
            }
        }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(first, second, third, fourth);
        } catch (Throwable failure) {
            throw CallSiteLinkage.pass(failure);
        }
    }

    /**
     * Slot 104; encodes the IOException text with UTF-8.
     */
    private static Object encodeIoFailure(Object first, Object second) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(104);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(104, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "String.getBytes", typeObjectObjectObject(), "\u2e22\u6ca9\u2efe\u6cd8\u2ee2\u6cd8\u2eba\u6cd5\ub300\udbd7\ub306\udb97\ub332\udbcd\ub313\udbd0\uba5a\ue086\uba3c\ue086\uba51\ue095\uba76\ue098\u5408\u15f8\u540f\u15b5\u5430\u15f7\u541d\u15eb\u2345\u53b3\u234a\u53f5\u234b\u53b3\u2347\u53f4\u05d3\uf742\u05c1\uf755\u05c6\uf71f\u05f1\uf758\ud076\u7a69\ud064\u7a7e\ud063\u7a20\ud03e\u7a40\u9cc5"), null);
            } catch (LinkageError failure) {
                linkage = CallSiteLinkage.keep(104, null, failure);
            }
        }
        try {
            return (Object) ((CallSite) linkage.get()).getTarget().invokeExact(first, second);
        } catch (Throwable failure) {
            throw CallSiteLinkage.pass(failure);
        }
    }

    /**
     * Slot 105; the IOException text.
     */
    private static String describeIoFailure(Object value) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(105);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(105, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "Throwable.getMessage", typeStringObject(), "\u3371\u4a38\u33ad\u4a4a\u33b1\u4a4a\u33e9\u4a47\u97b4\u259c\u97b2\u25dc\u9781\u259a\u97a7\u259d\u29ed\u3d7e\u29f8\u3d73\u29ff\u3d15\u29fd\u3d7a\u8e8a\u8e68\u8e9b\u8e56\u8e8d\u8e44\u8e99\u8e40\ue059\u7907\ue03d\u7944\ue010\u7958\ue010\u7901\u5089\u917f\u508b\u9179\u50ca\u914d\u5091\u916c\u589c\u3f28\u5892\u3f7d"), null);
            } catch (LinkageError failure) {
                linkage = CallSiteLinkage.keep(105, null, failure);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(value);
        } catch (Throwable failure) {
            throw CallSiteLinkage.pass(failure);
        }
    }

    /**
     * Slot 106; writes status 9 for a parser or transformer failure in processMessages.
     */
    private static boolean updateXmlFailure(Object first, Object second, int third, byte[] fourth) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(106);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(106, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "Config.update", typeBooleanBytes(), "\u752c\ue787\u75ff\ue7e8\u75b4\ue7e1\u75ff\ue7f5\u51d2\ub84e\u51d7\ub846\u51c0\ub801\u51d5\ub85d\u47e8\u101b\u47fa\u1005\u47e6\u1007\u47fd\u105b\u3e99\uf996\u3eb4\uf99f\u3eb3\uf99e\u3edc\uf98c\ub1c5\u15c9\ub1d4\u15d9\ub1d0\u1585\ub1f9\u15c8\u98b5\u781a\u98bc\u7850\u98a8\u7846\u98a7\u7843\ue1a7\u7d6e\ue1e1\u7d7b\ue1bc\u7d6e\ue1a0\u7d7c\u8af5\u8f17\u8af7\u8f0c\u8aaa\u8f15\u8aea\u8f1c\u1993\uf6b7\u19d9\uf68f\u1984\uf6ba\u1998\uf6a8\u9568\u0fae\u956a\u0fb5\u954a\u0fa4\u957b\u0fae\u13c1\u29e4\u1388\u29c9\u13e8\u29c2\u139a\u29da"), null);
            } catch (LinkageError failure) {
                linkage = CallSiteLinkage.keep(106, null, failure);
            }
        }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(first, second, third, fourth);
        } catch (Throwable failure) {
            throw CallSiteLinkage.pass(failure);
        }
    }

    /**
     * Slot 107; encodes that text with UTF-8.
     */
    private static Object encodeXmlFailure(Object first, Object second) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(107);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(107, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "String.getBytes", typeObjectObjectObject(), "\u2e22\u6ca9\u2efe\u6cd8\u2ee2\u6cd8\u2eba\u6cd5\ub300\udbd7\ub306\udb97\ub332\udbcd\ub313\udbd0\uba5a\ue086\uba3c\ue086\uba51\ue095\uba76\ue098\u5408\u15f8\u540f\u15b5\u5430\u15f7\u541d\u15eb\u2345\u53b3\u234a\u53f5\u234b\u53b3\u2347\u53f4\u05d3\uf742\u05c1\uf755\u05c6\uf71f\u05f1\uf758\ud076\u7a69\ud064\u7a7e\ud063\u7a20\ud03e\u7a40\u9cc5"), null);
            } catch (LinkageError failure) {
                linkage = CallSiteLinkage.keep(107, null, failure);
            }
        }
        try {
            return (Object) ((CallSite) linkage.get()).getTarget().invokeExact(first, second);
        } catch (Throwable failure) {
            throw CallSiteLinkage.pass(failure);
        }
    }

    /**
     * Slot 108; that failure's text.
     */
    private static String describeXmlFailure(Object value) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(108);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(108, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "Throwable.getMessage", typeStringObject(), "\u3371\u4a38\u33ad\u4a4a\u33b1\u4a4a\u33e9\u4a47\u97b4\u259c\u97b2\u25dc\u9781\u259a\u97a7\u259d\u29ed\u3d7e\u29f8\u3d73\u29ff\u3d15\u29fd\u3d7a\u8e8a\u8e68\u8e9b\u8e56\u8e8d\u8e44\u8e99\u8e40\ue059\u7907\ue03d\u7944\ue010\u7958\ue010\u7901\u5089\u917f\u508b\u9179\u50ca\u914d\u5091\u916c\u589c\u3f28\u5892\u3f7d"), null);
            } catch (LinkageError failure) {
                linkage = CallSiteLinkage.keep(108, null, failure);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(value);
        } catch (Throwable failure) {
            throw CallSiteLinkage.pass(failure);
        }
    }

    /**
     * Slot 109; text of the log line for other exceptions in processMessages.
     */
    private static String builderText(Object value) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(109);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(109, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "StringBuilder.toString", typeStringObject(), "\ud3a6\uf1ac\ud37a\uf1da\ud366\uf1da\ud33e\uf1d7\ub673\u87fa\ub675\u87ba\ub641\u87e0\ub660\u87fd\u08d2\u56bb\u08fe\u56a9\u08d5\u56b0\u08d8\u56b9\u48a6\u4bf7\u48a0\u4b90\u4887\u4b8b\u48a6\u4b96\u73c5\uc4c4\u7383\uc48a\u73e7\uc4c9\u73ca\uc4d5\u98e2\u71d6\u98ef\u7198\u98ed\u719e\u98ac\u71aa\u4bbd\u09d5\u4ba0\u09c9\u4bae\u099c"), null);
            } catch (LinkageError failure) {
                linkage = CallSiteLinkage.keep(109, null, failure);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(value);
        } catch (Throwable failure) {
            throw CallSiteLinkage.pass(failure);
        }
    }

    /**
     * Slot 110; appends the record in progress to that line's builder.
     */
    private static StringBuilder appendMessage(Object first, Object second) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(110);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(110, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "StringBuilder.append", typeBuilderObjectObject(), "\ud3a6\uf1ac\ud37a\uf1da\ud366\uf1da\ud33e\uf1d7\ub673\u87fa\ub675\u87ba\ub641\u87e0\ub660\u87fd\u08d2\u56bb\u08fe\u56a9\u08d5\u56b0\u08d8\u56b9\u48a6\u4bf9\u48b5\u4b8f\u48a4\u4b9a\u48ba\u4b9b\u7383\uc4ef\u73c1\uc4c2\u73dd\uc4c2\u7384\uc4cf\u98e2\u7197\u98e4\u71d6\u98cc\u719b\u98e9\u719c\u4baa\u09d3\u4bf2\u098e\u4b85\u09cd\u4ba8\u09d1\u765e\uab87\u7653\uabc9\u7651\uabcf\u7610\uabfb\u6a38\u5555\u6a25\u5549\u6a2b\u5565\u6a39\u554e\u4ca6\ua37f\u4caf\ua369\u4cf1"), null);
            } catch (LinkageError failure) {
                linkage = CallSiteLinkage.keep(110, null, failure);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(first, second);
        } catch (Throwable failure) {
            throw CallSiteLinkage.pass(failure);
        }
    }

    /**
     * Slot 111; writes status 10 for other exceptions in processMessages.
     */
    private static boolean updateFailure(Object first, Object second, int third, byte[] fourth) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(111);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(111, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "Config.update", typeBooleanBytes(), "\u752c\ue787\u75ff\ue7e8\u75b4\ue7e1\u75ff\ue7f5\u51d2\ub84e\u51d7\ub846\u51c0\ub801\u51d5\ub85d\u47e8\u101b\u47fa\u1005\u47e6\u1007\u47fd\u105b\u3e99\uf996\u3eb4\uf99f\u3eb3\uf99e\u3edc\uf98c\ub1c5\u15c9\ub1d4\u15d9\ub1d0\u1585\ub1f9\u15c8\u98b5\u781a\u98bc\u7850\u98a8\u7846\u98a7\u7843\ue1a7\u7d6e\ue1e1\u7d7b\ue1bc\u7d6e\ue1a0\u7d7c\u8af5\u8f17\u8af7\u8f0c\u8aaa\u8f15\u8aea\u8f1c\u1993\uf6b7\u19d9\uf68f\u1984\uf6ba\u1998\uf6a8\u9568\u0fae\u956a\u0fb5\u954a\u0fa4\u957b\u0fae\u13c1\u29e4\u1388\u29c9\u13e8\u29c2\u139a\u29da"), null);
            } catch (LinkageError failure) {
                linkage = CallSiteLinkage.keep(111, null, failure);
            }
        }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(first, second, third, fourth);
        } catch (Throwable failure) {
            throw CallSiteLinkage.pass(failure);
        }
    }

    /**
     * Slot 112; encodes the status 10 text with UTF-8.
     */
    private static Object encodeFailure(Object first, Object second) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(112);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(112, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "String.getBytes", typeObjectObjectObject(), "\u2e22\u6ca9\u2efe\u6cd8\u2ee2\u6cd8\u2eba\u6cd5\ub300\udbd7\ub306\udb97\ub332\udbcd\ub313\udbd0\uba5a\ue086\uba3c\ue086\uba51\ue095\uba76\ue098\u5408\u15f8\u540f\u15b5\u5430\u15f7\u541d\u15eb\u2345\u53b3\u234a\u53f5\u234b\u53b3\u2347\u53f4\u05d3\uf742\u05c1\uf755\u05c6\uf71f\u05f1\uf758\ud076\u7a69\ud064\u7a7e\ud063\u7a20\ud03e\u7a40\u9cc5"), null);
            } catch (LinkageError failure) {
                linkage = CallSiteLinkage.keep(112, null, failure);
            }
        }
        try {
            return (Object) ((CallSite) linkage.get()).getTarget().invokeExact(first, second);
        } catch (Throwable failure) {
            throw CallSiteLinkage.pass(failure);
        }
    }

    /**
     * Slot 113, the last index the 114-slot arrays hold; the status 10 text.
     */
    private static String describeFailure(Object value) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(113);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(113, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "Throwable.getMessage", typeStringObject(), "\u3371\u4a38\u33ad\u4a4a\u33b1\u4a4a\u33e9\u4a47\u97b4\u259c\u97b2\u25dc\u9781\u259a\u97a7\u259d\u29ed\u3d7e\u29f8\u3d73\u29ff\u3d15\u29fd\u3d7a\u8e8a\u8e68\u8e9b\u8e56\u8e8d\u8e44\u8e99\u8e40\ue059\u7907\ue03d\u7944\ue010\u7958\ue010\u7901\u5089\u917f\u508b\u9179\u50ca\u914d\u5091\u916c\u589c\u3f28\u5892\u3f7d"), null);
            } catch (LinkageError failure) {
                linkage = CallSiteLinkage.keep(113, null, failure);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(value);
        } catch (Throwable failure) {
            throw CallSiteLinkage.pass(failure);
        }
    }

}
