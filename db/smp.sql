-- SMP configuration database: sites, systems, customers, number plans and access rights.
-- Written for H2 in MSSQLServer mode with CASE_INSENSITIVE_IDENTIFIERS=TRUE.
DROP TABLE IF EXISTS [Access Rights];
DROP TABLE IF EXISTS Applications;
DROP TABLE IF EXISTS Template;
DROP TABLE IF EXISTS NumberPlan;
DROP TABLE IF EXISTS Customer;
DROP TABLE IF EXISTS System;
DROP TABLE IF EXISTS Site;

CREATE TABLE Site (
    SiteID INT PRIMARY KEY,
    Name VARCHAR(64) NOT NULL,
    [Short Name] VARCHAR(32) DEFAULT '',
    Address VARCHAR(128) DEFAULT '',
    City VARCHAR(64) DEFAULT '',
    State VARCHAR(64) DEFAULT '',
    Country VARCHAR(64) DEFAULT '',
    Zip VARCHAR(16) DEFAULT '',
    [Contact Name] VARCHAR(64) DEFAULT '',
    [Contact Phone] VARCHAR(32) DEFAULT '',
    [Job Title] VARCHAR(64) DEFAULT '',
    Comments VARCHAR(255) DEFAULT ''
);

CREATE TABLE System (
    SiteID INT NOT NULL,
    SystemID INT PRIMARY KEY,
    Type INT DEFAULT 0,
    Name VARCHAR(64) NOT NULL,
    [Short Name] VARCHAR(32) DEFAULT '',
    Address VARCHAR(128) DEFAULT '',
    City VARCHAR(64) DEFAULT '',
    State VARCHAR(64) DEFAULT '',
    Country VARCHAR(64) DEFAULT '',
    Zip VARCHAR(16) DEFAULT '',
    [Contact Name] VARCHAR(64) DEFAULT '',
    [Contact Phone] VARCHAR(32) DEFAULT '',
    [Job Title] VARCHAR(64) DEFAULT '',
    Comments VARCHAR(255) DEFAULT '',
    [Same As Site] BIT DEFAULT 0,
    [Same As Site Contact] BIT DEFAULT 0,
    [DS Enabled] BIT DEFAULT 0,
    SyncEnable INT DEFAULT 0,
    MainID INT DEFAULT 0,
    IPAddress VARCHAR(64) DEFAULT '',
    CabNumber INT DEFAULT 0,
    CutoverDate VARCHAR(32) DEFAULT '',
    Machine INT DEFAULT 0,
    Generic INT DEFAULT 0,
    Release INT DEFAULT 0,
    Issue INT DEFAULT 0,
    Option VARCHAR(1024) DEFAULT '',
    MaxSpeed INT DEFAULT 0,
    MaxACD INT DEFAULT 0,
    MLDN INT DEFAULT 0,
    MARP INT DEFAULT 0,
    PDTPassword VARCHAR(64) DEFAULT '',
    isSignalingServerPresent TINYINT DEFAULT 0,
    MSEC INT DEFAULT 0
);

CREATE TABLE Customer (
    SystemID INT NOT NULL,
    CustomerNumber INT NOT NULL,
    CustomerName VARCHAR(64) DEFAULT '',
    DIGS INT DEFAULT 0,
    SCPL INT DEFAULT 0,
    CNT INT DEFAULT 0,
    UserId VARCHAR(64) DEFAULT '',
    Password VARCHAR(64) DEFAULT '',
    DLDN INT DEFAULT 0,
    MCA INT DEFAULT 0,
    CPA INT DEFAULT 0,
    LRA INT DEFAULT 0,
    SBA INT DEFAULT 0,
    DBA INT DEFAULT 0,
    FCAF INT DEFAULT 0,
    IMS INT DEFAULT 0,
    DNDL INT DEFAULT 0,
    AWU INT DEFAULT 0,
    UST INT DEFAULT 0,
    VASID INT DEFAULT 0,
    PREO INT DEFAULT 0,
    MAIN INT DEFAULT 0,
    DN0 VARCHAR(32) DEFAULT '',
    DN1 VARCHAR(32) DEFAULT '',
    DN2 VARCHAR(32) DEFAULT '',
    SAMM INT DEFAULT 0,
    SecureDataPassword VARCHAR(64) DEFAULT '',
    ISDN INT DEFAULT 0,
    FNP INT DEFAULT 0,
    HLOC VARCHAR(16) DEFAULT '',
    DFLT_LANG INT DEFAULT 0,
    PcaEnabled INT DEFAULT 0,
    TpDN VARCHAR(32) DEFAULT '',
    DefaultScpw INT DEFAULT 0,
    CNFG VARCHAR(255) DEFAULT '',
    MXLN INT DEFAULT 0,
    STAL BIT DEFAULT 0,
    DFLN INT DEFAULT 0,
    DES BIT DEFAULT 0,
    RESN BIT DEFAULT 0,
    CFWD VARCHAR(32) DEFAULT '',
    CFNA VARCHAR(32) DEFAULT '',
    HUNT VARCHAR(32) DEFAULT '',
    PKUP VARCHAR(32) DEFAULT '',
    XFER VARCHAR(32) DEFAULT '',
    AAA VARCHAR(32) DEFAULT '',
    NITC VARCHAR(32) DEFAULT '',
    IsCPNDPresent INT DEFAULT 0,
    enableBFS INT DEFAULT 0,
    PRIMARY KEY (SystemID, CustomerNumber)
);

CREATE TABLE NumberPlan (
    SystemID INT NOT NULL,
    CustomerNumber INT NOT NULL,
    Low VARCHAR(32) NOT NULL,
    High VARCHAR(32) NOT NULL,
    Usage VARCHAR(32) DEFAULT '',
    DNType INT DEFAULT 0,
    RangeType INT DEFAULT 0,
    Exchange VARCHAR(32) DEFAULT '',
    SiteCode VARCHAR(32) DEFAULT ''
);

CREATE TABLE Template (
    TemplateID INT PRIMARY KEY,
    Name VARCHAR(64) NOT NULL
);

CREATE TABLE Applications (
    [Market Application ID] INT PRIMARY KEY,
    [Application Short Name] VARCHAR(64) NOT NULL
);

CREATE TABLE [Access Rights] (
    TemplateID INT NOT NULL,
    SiteID INT DEFAULT -1,
    SystemID INT DEFAULT -1,
    MarketApplicationID INT DEFAULT -1,
    [Access Right] INT DEFAULT 0
);
