-- The telephone database: telephones with their features, keys and admin fields, the CPND names
-- and voice mailboxes of the directory numbers, the user preferences of each system and the
-- hardware inventory. Written for PostgreSQL; run it again to start empty.
--
-- The code compares numeric columns with quoted literals (systemid = '10') and binds every value
-- of its prepared statements as text, so the connection URL carries stringtype=unspecified.
-- Values the code may store as the text 'null' or '' (dates, flags it never reads as numbers) are
-- text columns.
DROP TABLE IF EXISTS telephone, telephonefeature, telephonekey, telephoneadmin, cpndname, voicemailbox,
    userpreference, hardware, reservedunit CASCADE;

CREATE TABLE telephone (
    telephoneid       bigint NOT NULL,
    systemid          integer NOT NULL,
    employeereference text,
    primedn           text,
    instrument        text,
    syncstatus        text,
    outsyncstatus     text,
    linkedsystemid    integer NOT NULL DEFAULT 0,
    botn              text,
    bobuid            text,
    taskid            text,
    isused            text,
    lastupdatedby     text,
    lastupdatedon     text,
    lastuploadedon    text,
    lastdownloadedon  text,
    primeforemployee  bit(1) NOT NULL DEFAULT B'0',
    corpdir           text,
    curinstrument     text,
    tn                text,
    customer          integer,
    des               text,
    extensionnumber   text,
    deletevmb         smallint NOT NULL DEFAULT 0,
    CONSTRAINT no_same_tns_for_same_system UNIQUE (systemid, tn)
);

CREATE TABLE telephonefeature (
    telephoneid   bigint NOT NULL,
    systemid      integer NOT NULL,
    mnemonic      text NOT NULL,
    value         text,
    curvalue      text,
    lastupdatedby text,
    lastupdatedon text,
    flags         integer NOT NULL DEFAULT 0
);

-- incadence and outcadence hold the DNRI and DNRO of the key.
CREATE TABLE telephonekey (
    telephoneid        bigint NOT NULL,
    systemid           integer NOT NULL,
    keynumber          integer NOT NULL,
    mnemonic           text,
    curmnemonic        text,
    parameter1         text,
    curparameter1      text,
    parameter2         text,
    curparameter2      text,
    marp               smallint NOT NULL DEFAULT 0,
    curmarptelephoneid bigint NOT NULL DEFAULT 0,
    curmarpkeynumber   integer NOT NULL DEFAULT 0,
    anientry           integer NOT NULL DEFAULT 0,
    curanientry        integer NOT NULL DEFAULT 0,
    incadence          integer NOT NULL DEFAULT 0,
    curincadence       integer NOT NULL DEFAULT 0,
    outcadence         integer NOT NULL DEFAULT 0,
    curoutcadence      integer NOT NULL DEFAULT 0,
    flags              integer NOT NULL DEFAULT 0
);

CREATE TABLE telephoneadmin (
    telephoneid bigint NOT NULL,
    systemid    integer NOT NULL,
    mnemonic    text NOT NULL,
    value       text
);

CREATE TABLE cpndname (
    systemid           integer NOT NULL,
    customer           integer NOT NULL,
    dn                 text NOT NULL,
    lastname           text,
    curlastname        text,
    firstname          text,
    curfirstname       text,
    displaylanguage    text,
    curdisplaylanguage text,
    displayformat      text,
    curdisplayformat   text,
    syncstatus         text,
    outsyncstatus      text
);

CREATE TABLE voicemailbox (
    systemid          integer NOT NULL,
    customer          integer NOT NULL,
    firstdn           text NOT NULL,
    classofservice    integer,
    curclassofservice integer,
    seconddn          text,
    curseconddn       text,
    thirddn           text,
    curthirddn        text,
    keepmessage       text,
    curkeepmessage    text,
    syncstatus        text,
    outsyncstatus     text
);

CREATE TABLE userpreference (
    systemid        integer NOT NULL,
    preferencename  text NOT NULL,
    preferencevalue text
);

-- One card of a system; loop, shelf and card make its TN prefix "LLL S CC".
CREATE TABLE hardware (
    hardwareid bigint NOT NULL,
    systemid   integer NOT NULL,
    loop       integer NOT NULL,
    shelf      integer NOT NULL,
    card       integer NOT NULL,
    cardtype   text NOT NULL,
    cardusage  text
);

-- A unit of a card kept back for the reserved unit mnemonic (ReservedUnit.xml).
CREATE TABLE reservedunit (
    hardwareid bigint NOT NULL,
    systemid   integer NOT NULL,
    unit       integer NOT NULL,
    mnemonic   text NOT NULL
);
