package es.zensavia.transport.linkage;

import es.zensavia.transport.TransportJob;

/**
 * El ciclo clásico de TransportJob, que TransportJob2 ejecuta cuando no hay lote de documentos.
 */
public class CallSites extends TransportJob {
}
