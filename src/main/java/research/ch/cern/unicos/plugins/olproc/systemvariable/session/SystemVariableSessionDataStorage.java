package research.ch.cern.unicos.plugins.olproc.systemvariable.session;

import javax.inject.Named;

import research.ch.cern.unicos.plugins.olproc.common.session.SessionDataStorage;

/** The session of the system variable view, one instance shared by its services. */
@Named
public class SystemVariableSessionDataStorage extends SessionDataStorage {
}
