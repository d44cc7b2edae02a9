-- The configuration rows of the tenant kpn that differ from avs-config.sql: its client code selects the kpn classes.
UPDATE SYS_PARAMETER SET PARAM_VALUE = 'kpn' WHERE PARAM_NAME = 'CLIENT';
