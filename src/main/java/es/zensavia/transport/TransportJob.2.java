package es.zensavia.transport;

import es.zensavia.cache.CacheConfig;
import es.zensavia.transport.http.FormPoster;
import es.zensavia.transport.message.OutgoingMessage;
import es.zensavia.transport.session.SessionHolder;
import es.zensavia.transport.settings.Settings;
import es.zensavia.transport.util.Pauser;

import java.io.IOException;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.apache.commons.configuration.ConfigurationException;
import org.quartz.DisallowConcurrentExecution;
import org.quartz.Job;
import org.slf4j.LoggerFactory;

/**
 * Job de envío de mensajes; no se ejecuta de forma concurrente.
 */
@DisallowConcurrentExecution
public class TransportJob implements Job {

	private final static org.slf4j.Logger logger = LoggerFactory.getLogger(TransportJob.class);
	private final static org.apache.log4j.Logger log = org.apache.log4j.Logger.getLogger(EncodedNames.decode(""));
	public static boolean enabled = true;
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

		Settings config = Settings.getInstance();
		// Guardamos mensaje si lo indica
		if (config.getFlag(EncodedTexts.decode(""), true)) {
			logger.debug(EncodedTexts.decode(""));
			// 1) Sistema de guardado
			String storeSystem = storeSystemFor(storeLocator(), requestId);
			// 2) Guardamos la información
			client.store(storeSystem);
			logger.debug(EncodedTexts.decode(""), requestId, storeSystem);
		}

		// 3) Enviamos la petición
		client.send(uri, requestId, body, headers);
	}


	private void processMessages(List<Long> messages, Config config) throws ConfigurationException {
		Settings config2 = Settings.getInstance();
		// Tiempo de espera minimo entre envíos
		int sleepTime = config2.getInt(EncodedTexts.decode(""), 0);
		// 1) Uri a la que apuntar
		String uri = config2.getString(EncodedTexts.decode(""));
		// 2) Generación del cliente de envío
		FormPoster sendClient = new FormPoster();
		// 3) Asignamos la uri al cliente
		assignUri(sendClient, uri);
		// 4) Otras variables a usar en el bucle
		int initTry = 1;
		OutgoingMessage act = null;
		logger.debug(EncodedTexts.decode(""));
		try {
			for (Long message : messages) {

				// Si se ha configurado una pausa entre cada mensaje lo realizamos
				if (sleepTime > 0) {
					logger.debug(EncodedTexts.decode(""), boxSleepTime(sleepTime));
					Pauser.pause(sleepTime);
				}
				try {
					act = loadMessage(config, message);
				} catch (OutOfMemoryError ex) {
					// Registramos el error en los logs
					logger.error(EncodedTexts.decode(""), ex);
					logger.debug(EncodedTexts.decode(""));
					// Liberamos memoria
					freeMemory();
					freeMoreMemory();
					// Volvemos a obtener el mensaje
					act = reloadMessage(config, message);
				}
				// 1) Recuperamos el mensaje
				OutgoingMessage dmessage = act;
				// 2) Destino del mensaje
				String report = dmessage.getDestination();
				// 2.1) Cuerpo del mensaje
				byte[] body = dmessage.getBody();
				// 2.2) Identificador de la petición
				String requestID = dmessage.getRequestId();
				// 3) Definimos las cabeceras
				// 3.1) Formateamos la fecha del mensaje
				String xmlDate = formatDate(new SimpleDateFormat(EncodedTexts.decode("")), dmessage.getDate());
				// 3.2) Objeto de mapeo para enviar las cabeceras
				Map<String, String> headers = new HashMap<>();
				// 3.3) Añadimos las cabeceras oportunas.
				headers.put(EncodedTexts.decode(""), xmlDate);
				// 4) Envío con reintentos
				int actTry = initTry;
				while (actTry <= maxRetries) {
					try {
						// 4.1) Envío del mensaje
						sendMessage(report, requestID, body, headers);
						break;
					} catch (IOException | ParserConfigurationException | TransformerException e) {
						// 4.2) El mensaje ha fallado y revisamos el número de reintentos
						if (actTry < maxRetries)
						{
							logger.error(EncodedTexts.decode(""), e);
							logger.debug(EncodedTexts.decode(""), boxRemainingTries((maxRetries - actTry)));
							// Otra oportunidad, sin hacer más cosas
						} else {
							// Sin más reintentos
							throw e;
						}
					}
					actTry++;
				}

				// Estado con el que se actualiza el mensaje
				int update = 1;
				// 1) Buscamos posibles etiquetas que identifiquen al tipo de mensaje
				if (matchesFirstTag(firstTag(), dmessage.getRequestId())) {
					markFirstSession(firstSessionEntry(firstSession()),
							EncodedTexts.decode(""));
				} else if (matchesSecondTag(secondTag(), dmessage.getRequestId())) {
					markSecondSession(secondSessionEntry(secondSession()),
							EncodedTexts.decode(""));
				}
				// 2) Estado en base a los mensajes enviados
				if (dmessage.getStatus() == 1000 || dmessage.getStatus() == 1008) {
					update = 1001;
					SessionHolder sessionHolder = SessionHolder.getInstance();
					sessionHolder.update(dmessage.getDestination());
				} else if (dmessage.getStatus() == 0x28 || dmessage.getStatus() == 0x30) {
					update = 0x29;
				}
				updateStatus(config,
						dmessage, update, (byte[]) encodeStatusText(EncodedTexts.decode(""), StandardCharsets.UTF_8));
			}
		} catch (IOException io) {
			logger.error(EncodedTexts.decode(""), io);
			int errorUpdate = 8;
			if (act.getStatus() == 1000 || act.getStatus() == 1008) {
				errorUpdate = 1008;
			} else if (act.getStatus() == 0x28 || act.getStatus() == 0x30) {
				errorUpdate = 0x30;
		
			}
			updateIoFailure(config, act, errorUpdate,
					(byte[]) encodeIoFailure(describeIoFailure(io), StandardCharsets.UTF_8));
		} catch (ParserConfigurationException | TransformerException ex) {
			logger.error(EncodedTexts.decode(""), ex);
			//Actualizamos el fallo
			updateXmlFailure(config, act, 9,
					(byte[]) encodeXmlFailure(describeXmlFailure(ex), StandardCharsets.UTF_8));
		} catch (Exception e) {
			logger.error(builderText(appendMessage(
					new StringBuilder(EncodedTexts.decode("")), act)), e);
			//Actualizamos el fallo
			updateFailure(config, act, 10,
					(byte[]) encodeFailure(describeFailure(e), StandardCharsets.UTF_8));
		}
		logger.debug(EncodedTexts.decode(""));
	}

	private static Object bootstrapCallSite(Object l, Object n, Object t, Object r) {
		char[] ctorExn = (char[])null;
		int linkerError = 0;
		int methodName = 0;
		Object ctorLoader = null;
		int bootstrapMethod = 0;
		Exception classLookup = null;
		while (bootstrapMethod == 0) {
			try {
				bootstrapMethod = 2;
				int hash0 = 0;
				int hash1 = 0;
				int hash2 = 0;
				int hash3 = 0;
				int[] z = new int[4];
				// Se intenta primero como char[] y, si falla, como String
				int nameAttempt = 0;
				Exception nameError = null;
				char[] nameChars;
				while (true) {
					if (nameAttempt != 0) {
						Exception lastNameError = nameError;
						nameChars = ((String) n).toCharArray();
						break;
					}
					try {
						nameAttempt = 2;
						nameChars = (char[]) n;
					} catch (Exception castError) {
						nameError = castError;
						continue;
					}
					break;
				}
				z[0] = (nameChars[1] << 16) | nameChars[0];
				z[1] = (nameChars[3] << 16) | nameChars[2];
				z[2] = (nameChars[5] << 16) | nameChars[4];
				z[3] = (nameChars[7] << 16) | nameChars[6];
				int dataAttempt = 0;
				Exception dataError = null;
				char[] functionName;
				while (true) {
					if (dataAttempt != 0) {
						Exception lastDataError = dataError;
						functionName = ((String) r).toCharArray();
						break;
					}
					try {
						dataAttempt += 2;
						functionName = (char[]) r;
					} catch (Exception castError) {
						dataError = castError;
						continue;
					}
					break;
				}
				int c0 = functionName.length;
				for (int argument = 0; argument < c0; argument++) {
					if ((argument % 8) == 0) {
						for (int round = 0; round <= 47; round++) {
							hash1 += hash0 + ((hash0 << 6) ^ (hash0 >> 8)) + (z[round % 4] + round);
							hash0 += hash1 + ((hash1 << 6) ^ (hash1 >> 8)) + (z[round % 4] + round);
							hash3 += hash2 + ((hash2 << 6) ^ (hash2 >> 8)) + (z[round % 4] + round);
							hash2 += hash3 + ((hash3 << 6) ^ (hash3 >> 8)) + (z[round % 4] + round);
						}
					}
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
				Class<?> className = Class.forName(new String(functionName, 2, functionName[1]));
				switch (functionName[0]) {
					case 184:
						return new ConstantCallSite(((java.lang.invoke.MethodHandles.Lookup) l).findStatic(className, new String(functionName, ((functionName[1]) + 3), (functionName[((functionName[1]) + 2)])), java.lang.invoke.MethodType.fromMethodDescriptorString(new String(functionName, (((functionName[1]) + (functionName[((functionName[1]) + 2)])) + 3), (functionName.length - ((((functionName[1]) + (functionName[((functionName[1]) + 2)])) + 3)))), TransportJob.class.getClassLoader())).asType(((java.lang.invoke.MethodType) t)));
					default:
						return new ConstantCallSite(((java.lang.invoke.MethodHandles.Lookup) l).findVirtual(className, new String(functionName, ((functionName[1]) + 3), (functionName[((functionName[1]) + 2)])), java.lang.invoke.MethodType.fromMethodDescriptorString(new String(functionName, (((functionName[1]) + (functionName[((functionName[1]) + 2)])) + 3), (functionName.length - ((((functionName[1]) + (functionName[((functionName[1]) + 2)])) + 3)))), TransportJob.class.getClassLoader())).asType(((java.lang.invoke.MethodType) t)));
				}
			} catch(Exception exn) {
				classLookup = exn;
			}
		}
		Exception lastFailure = classLookup;
		throw new BootstrapMethodError();
}

private static Holder holderFor(Object x){
    CallSiteLinkage cs = CallSiteLinkage.cells.get(0);
    if (cs == null) {
        try {
            cs = CallSiteLinkage.keep(0, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(),"",holderSiteType(),""), null);
        } catch(LinkageError le) {
            cs = CallSiteLinkage.keep(0, null, le);
        }
    }
    try {
        return (Holder) ((CallSite) cs.get()).getTarget().invokeExact(x);
    } catch(Throwable t) {
        throw CallSiteLinkage.pass(t);
    }
}

private static MethodHandle bootstrapHandle(){
    CallSiteLinkage cs = CallSiteLinkage.cells.get(1);
    if (cs == null) {
        try {
            cs = CallSiteLinkage.keep(1, MethodHandles.lookup().findStatic(TransportJob.class,"",bootstrapType()), null);
        } catch(ReflectiveOperationException re) {
            cs = CallSiteLinkage.keep(1, null, CallSiteLinkage.failure(re));
        } catch(LinkageError le) {
            cs = CallSiteLinkage.keep(1, null, le);
        }
    }
    return (MethodHandle) cs.get();
}

private static MethodType bootstrapType(){
    Class<?>[] cs = {Object.class, Object.class, Object.class, Object.class};
    return MethodType.methodType(Object.class, cs);
}
private static MethodType holderSiteType(){
    Class<?>[] cs = {Object.class};
    return MethodType.methodType(Holder.class, cs);
}
private static Session currentSession(){
    CallSiteLinkage cs = CallSiteLinkage.cells.get(2);
    if (cs == null) {
        try {
            cs = CallSiteLinkage.keep(2, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(),"",sessionSiteType(),""), null);
        } catch(LinkageError le) {
            cs = CallSiteLinkage.keep(2, null, le);
        }
    }
    try {
        return (Session) ((CallSite) cs.get()).getTarget().invokeExact();
    } catch(Throwable t) {
        throw CallSiteLinkage.pass(t);
    }
}
private static MethodType sessionSiteType(){
    Class<?>[] cs = {};
    return MethodType.methodType(Session.class, cs);
}}
